/*
 * Pattern-lock callbacks for setting a new graphic password, in two rounds chosen by repeatInput.
 * In the first round a pattern shorter than 4 characters is rejected and a longer one is passed to
 * moveToNextStep. In the confirm round a pattern equal to lastPassword saves the graphic lock type
 * and password, may clear the camouflage mode and returns to the caller. onStart and onEnd switch
 * the line between the pressed and released colors.
 */
package com.veltanor.qqlock;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.veltanor.utils.ToastUtils;

class ChangePswTouchListener extends GraphicLockController {
    final ChangePSWActivity activity;

    ChangePswTouchListener(ChangePSWActivity activity, Activity host, View mainLayout, int[] colorResIds, ImageView imageView) {
        super(host, mainLayout, colorResIds, imageView);
        this.activity = activity;
    }

    @Override
    public boolean checkPassword(String password) {
        // In the confirm round the result is only the equality with lastPassword, which must be
        // non-null here; a false result makes PatternResetTask draw the error style before
        // resetting.
        if (activity.repeatInput) {
            boolean matches = activity.lastPassword.equals(password);
            if (matches) {
                activity.prefs.put(activity.settings.lockTypeKey(), activity.settings.graphicLockType);
                activity.prefs.put(activity.settings.graphicPasswordKey(), activity.lastPassword);
                // When the old mode was 2 and a reset was requested, or the new password equals
                // the old one, a notice is shown and the camouflage mode goes to 0.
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
            }
            return matches;
        }
        // Example: a 3-character password returns false without advancing; a 4-character one goes
        // to the confirm step and returns true.
        if (password.length() < 4) {
            return false;
        }
        activity.moveToNextStep(password);
        return true;
    }

    @Override
    public void onStart() {
        int color = activity.resources.getColor(R.color.change_psw_graphy_down);
        activity.graphicLock.setDefaultColor(color);
    }

    @Override
    public void onEnd() {
        int color = activity.resources.getColor(R.color.change_psw_graphy_up);
        activity.graphicLock.setDefaultColor(color);
    }
}
