/*
 * Gives the change-lock text a pressed colour while a touch is down and restores the normal colour
 * on release or cancel.
 */
package com.veltanor.qqlock;

import android.view.MotionEvent;
import android.view.View;

class GraphicTouchListener implements View.OnTouchListener {
    final GraphicActivity activity;

    GraphicTouchListener(GraphicActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.changeLockText.setTextColor(activity.resources
                        .getColor(R.color.change_lock_text_p));
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activity.changeLockText.setTextColor(activity.resources
                        .getColor(R.color.change_lock_text_n));
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
