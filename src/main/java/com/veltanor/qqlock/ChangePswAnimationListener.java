/*
 * Reconfigures a ChangePSWActivity in place for the repeat-input step of a password change, driven
 * by the animation this listener is attached to. On start it builds an Intent that is never
 * launched, only read back through readIntentExtras, then rebuilds the views and shows the
 * animated view. On end it hides the first-step tip, that layout and the view, and enables the
 * digital lock again if one exists.
 */
package com.veltanor.qqlock;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

class ChangePswAnimationListener implements Animation.AnimationListener {
    private final View view;
    final ChangePSWActivity activity;

    ChangePswAnimationListener(final ChangePSWActivity activity, final View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The Intent only carries state; the activity reads it back instead of a new screen being
        // started.
        final Intent mIntent = new Intent(activity.context, ChangePSWActivity.class);
        if (activity.extras != null) {
            mIntent.putExtras(activity.extras);
        }
        // These are put after putExtras, so they replace any values with the same keys copied from
        // the old extras.
        mIntent.putExtra(ChangePSWActivity.repeatInputExtra, true);
        mIntent.putExtra(activity.settings.lockTypeKey(), activity.lockType);
        mIntent.putExtra("lastPassExtra", activity.pendingPassword);
        mIntent.putExtra(activity.tag, activity.callerName);
        activity.readIntentExtras(mIntent);
        activity.setupViews();
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        final TextView tipTV = (TextView) activity.findViewById(R.id.frist_change_tip_text);
        final LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id.frist_secret_layout);
        tipTV.setVisibility(View.GONE);
        linearLayout.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        if (activity.digitalLock != null) {
            activity.digitalLock.setEnabled(true);
        }
    }
}
