/*
 * Loops an animation on FigPrintActivity's fingerprint view by starting the same animation again
 * each time it ends.
 */
package com.veltanor.qqlock;

import android.view.animation.Animation;

class FigPrintAnimationListener implements Animation.AnimationListener {
    final FigPrintActivity activity;

    FigPrintAnimationListener(final FigPrintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        activity.fingerprintView.startAnimation(animation);
    }
}
