/*
 * Routes down, move and up touches on the pattern area to the controller's matching handlers;
 * other actions are ignored but still reported as consumed.
 */
package com.veltanor.qqlock;

import android.view.MotionEvent;
import android.view.View;

class PatternTouchListener implements View.OnTouchListener {
    final GraphicLockController pattern;

    PatternTouchListener(GraphicLockController controller) {
        this.pattern = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                pattern.onActionDown(event);
                break;
            }
            case MotionEvent.ACTION_UP: {
                pattern.onActionUp(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                pattern.onActionMove(event);
                break;
            }
        }
        // Returning true for the down event is what makes the view keep receiving the move and up
        // events of the gesture.
        return true;
    }
}
