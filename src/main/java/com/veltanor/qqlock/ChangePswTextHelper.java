/*
 * Handles a finished numeric keypad entry while a new digital password is set. The first entry
 * switches the keypad off and passes the value to moveToNextStep. On the repeat step, a match
 * saves the digital lock type and password, may reset the camouflage mode and returns to the
 * caller, while a mismatch shakes the digit row.
 */
package com.veltanor.qqlock;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.veltanor.utils.ToastUtils;

class ChangePswTextHelper extends KeypadBase {
    final ChangePSWActivity activity;

    ChangePswTextHelper(ChangePSWActivity activity, Context context, View view) {
        super(context, view);
        this.activity = activity;
    }

    @Override
    public void onInputComplete(String password) {
        // repeatInput marks the confirm step; if lastPassword is still null there, the entry is
        // ignored.
        if (activity.repeatInput) {
            if (activity.lastPassword != null) {
                if (activity.lastPassword.equals(password)) {
                    activity.prefs.put(activity.settings.lockTypeKey(), activity.settings.digitalLockType);
                    activity.prefs.put(activity.settings.digitalPasswordKey(), activity.lastPassword);
                    // The same mode-2 rule as the pattern flow: a notice is shown and the
                    // camouflage mode is reset.
                    if (activity.savedType == 2) {
                        if (activity.reset || activity.lastPassword.equals(activity.savedPassword)) {
                            ToastUtils.show(activity.context, R.string.cfpwd_no_xiaoguo);
                            activity.prefs.put(activity.settings.collapseTypeKey(), 0);
                        }
                    }
                    if (activity.callerName.equals(UnLockPwdActivity.class.getSimpleName())) {
                        activity.goToUnlock();
                    } else if (activity.callerName.equals(SettingFragment.class.getSimpleName())) {
                        activity.goToLockChat();
                    }
                } else {
                    // A mismatch saves nothing and stays on the confirm step, so the user can
                    // retry against the same lastPassword.
                    Animation anim = AnimationUtils.loadAnimation(activity.context, R.anim.shake);
                    activity.digitalNumLayout.startAnimation(anim);
                }
            }
        } else {
            activity.digitalLock.setEnabled(false);
            activity.moveToNextStep(password);
        }
    }
}
