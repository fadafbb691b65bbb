/*
 * Pattern-lock callbacks for the unlock screen: each finished pattern is checked by the activity
 * and the result passed to its failure counter. onStart sets the line to the track color, or fully
 * transparent when track display is off, and vibrates if enabled; each new dot vibrates too, and
 * onEnd sets the released color.
 */
package com.veltanor.qqlock;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.veltanor.qqlock.helper.VibrationHelper;

class UnlockPatternTouchListener extends GraphicLockController {
    final UnLockPwdActivity activity;

    UnlockPatternTouchListener(UnLockPwdActivity activity, Activity host, View mainLayout, int[] colorResIds, ImageView imageView) {
        super(host, mainLayout, colorResIds, imageView);
        this.activity = activity;
    }

    @Override
    public boolean checkPassword(String password) {
        boolean accepted = activity.checkPassword(password);
        // Called for both outcomes, so countFailure gets the accepted flag and can tell a success
        // from a failure.
        activity.countFailure(accepted);
        return accepted;
    }

    @Override
    public void onStart() {
        int color;
        if (activity.trackEnabled) {
            color = activity.getResources().getColor(R.color.default_graphy_c);
        } else {
            color = Color.argb(0, 0, 0, 0);
        }
        activity.graphicLock.setDefaultColor(color);
        // vibrationEnabled here controls haptic feedback at the start and on each new dot.
        if (activity.vibrationEnabled) {
            VibrationHelper.vibrate(activity.activity, 100L);
        }
    }

    @Override
    public void onInputChanged(String password) {
        if (activity.vibrationEnabled) {
            VibrationHelper.vibrate(activity.activity, 100L);
        }
    }

    @Override
    public void onEnd() {
        int color = activity.getResources().getColor(R.color.default_psw_graphy_up);
        activity.graphicLock.setDefaultColor(color);
    }
}
