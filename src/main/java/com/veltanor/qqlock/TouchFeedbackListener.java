package com.veltanor.qqlock;

import android.view.MotionEvent;
import android.view.View;

/**
 * Adds a digit when a guide button is pressed; a button already pressed (tag true) is ignored
 * until the tags are reset.
 */
class TouchFeedbackListener implements View.OnTouchListener {
    final FigPrintGuideActivity activity;

    TouchFeedbackListener(FigPrintGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The tag must hold a Boolean; a missing tag would throw on unboxing. Only the press, not
        // the release, adds a digit.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !((Boolean) v.getTag())) {
            activity.handleDigitTouch(v);
        }
        // false leaves the event to the view, so its own pressed state and click handling still
        // run.
        return false;
    }
}
