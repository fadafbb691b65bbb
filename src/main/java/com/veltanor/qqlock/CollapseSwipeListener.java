/*
 * Unlock gesture for the collapse screen: a long right swipe either closes the screen directly or
 * opens password entry, depending on secretEnabled.
 */
package com.veltanor.qqlock;

import android.view.MotionEvent;
import android.view.View;

class CollapseSwipeListener implements View.OnTouchListener {
    /**
     * X position of the last ACTION_DOWN, compared with the ACTION_UP position.
     */
    private float downX;
    final CollapseActivity activity;

    CollapseSwipeListener(final CollapseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            this.downX = event.getX();
            break;
        case MotionEvent.ACTION_UP:
            final float moveX = event.getX();
            // a swipe to the right over two thirds of the view's width
            if (moveX - this.downX > v.getWidth() * 2 / 3) {
                if (!activity.secretEnabled) {
                    activity.releaseAndClose();
                } else {
                    activity.openUnlockPassword();
                }
                return true;
            }
            break;
        default:
            break;
        }
        return false;
    }
}
