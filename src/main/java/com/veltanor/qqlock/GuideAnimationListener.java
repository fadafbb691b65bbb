package com.veltanor.qqlock;

import android.view.animation.Animation;

/**
 * Restarts the same animation on the guide's fingerprint view each time it ends, looping it.
 */
class GuideAnimationListener implements Animation.AnimationListener {
    final FigPrintGuideActivity activity;

    GuideAnimationListener(final FigPrintGuideActivity activity) {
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
        // Starting the same animation again from its end makes it loop. The other two callbacks
        // have nothing to do.
        activity.fingerprintView.startAnimation(animation);
    }
}
