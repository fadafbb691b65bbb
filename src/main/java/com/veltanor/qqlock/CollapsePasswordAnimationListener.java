/*
 * Drives the switch from the first to the second step of setting the collapse password. At
 * animation start the activity refreshes its tips, rebuilds the password view and shows the no
 * button. At the end the first-step tip, the layout and that button are hidden, and the password
 * view is enabled again if it exists.
 */
package com.veltanor.qqlock;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

class CollapsePasswordAnimationListener implements Animation.AnimationListener {
    final CollapsePasswordActivity activity;

    CollapsePasswordAnimationListener(final CollapsePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        activity.updateTipViews();
        activity.setupPasswordView();
        activity.noButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        final TextView tipTV = (TextView) activity.findViewById(R.id.frist_collapse_tip_text);
        final LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id.frist_secret_layout);
        tipTV.setVisibility(View.GONE);
        linearLayout.setVisibility(View.GONE);
        activity.noButton.setVisibility(View.GONE);
        if (activity.passwordView != null) {
            activity.passwordView.setEnabled(true);
        }
    }
}
