/*
 * Same unlock pattern handling as UnlockPatternTouchListener, but drawn with the password-change
 * screen's pressed and released colors instead of the default ones.
 */
package com.veltanor.qqlock;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.veltanor.qqlock.helper.VibrationHelper;

class UnlockPatternTouchListenerAlt extends GraphicLockController {
    final UnLockPwdActivity activity;

    UnlockPatternTouchListenerAlt(UnLockPwdActivity activity, Activity host, View mainLayout, int[] colorResIds, ImageView imageView) {
        super(host, mainLayout, colorResIds, imageView);
        this.activity = activity;
    }

    @Override
    public boolean checkPassword(String password) {
        // The same result also decides, in PatternResetTask, between the error redraw and an
        // immediate reset.
        boolean accepted = activity.checkPassword(password);
        activity.countFailure(accepted);
        return accepted;
    }

    @Override
    public void onStart() {
        int color;
        // With track display off the line color is fully transparent, so the pattern is traced
        // invisibly while input still works.
        if (activity.trackEnabled) {
            color = activity.getResources().getColor(R.color.change_psw_graphy_down);
        } else {
            color = Color.argb(0, 0, 0, 0);
        }
        activity.graphicLock.setDefaultColor(color);
        // Vibrates 100 ms at the start of a pattern and, in onInputChanged, on each change of the
        // input.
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
        int color = activity.getResources().getColor(R.color.change_psw_graphy_up);
        activity.graphicLock.setDefaultColor(color);
    }
}
