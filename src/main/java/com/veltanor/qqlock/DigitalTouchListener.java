/*
 * Used as a touch listener to recolour DigitalActivity's change-lock text while a press is held.
 */
package com.veltanor.qqlock;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives the change-lock text a pressed colour on down and restores it on up or cancel.
 */
class DigitalTouchListener implements View.OnTouchListener {
    final DigitalActivity activity;

    DigitalTouchListener(final DigitalActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // The colour is looked up from resources on each event rather than cached.
            activity.changeLockText.setTextColor(activity.res.getColor(R.color.change_lock_text_p));
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            activity.changeLockText.setTextColor(activity.res.getColor(R.color.change_lock_text_n));
            break;
        default:
            break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
