/*
 * Collects taps on four numbered buttons into FigPrintActivity's pwdBuffer and acts once four
 * digits are in. A matching code enables the lock when hasPassword is set; otherwise it unlocks
 * and finishes, or moves to the unlock password screen. After each four-digit attempt, matched or
 * not, the buffer is emptied and resetButtonTags is called.
 */
package com.veltanor.qqlock;

import android.view.View;

import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.utils.ToastUtils;

class FigPrintKeyListener implements View.OnClickListener {
    final FigPrintActivity activity;

    FigPrintKeyListener(final FigPrintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // Each button's tag must hold a Boolean; a true tag makes the tap ignored.
        if (!(Boolean) v.getTag()) {
            switch (v.getId()) {
            case R.id.btn_1:
                activity.pwdBuffer = activity.pwdBuffer + "1";
                break;
            case R.id.btn_2:
                activity.pwdBuffer = activity.pwdBuffer + "2";
                break;
            case R.id.btn_3:
                activity.pwdBuffer = activity.pwdBuffer + "3";
                break;
            case R.id.btn_4:
                activity.pwdBuffer = activity.pwdBuffer + "4";
                break;
            default:
                break;
            }
            // Example: tapping buttons 2, 1, 4, 3 builds "2143", and the fourth tap triggers the
            // comparison with activity.password.
            if (activity.pwdBuffer.length() == 4) {
                if (activity.password.equals(activity.pwdBuffer)) {
                    // hasPassword set means this entry enables the lock, storing the code and
                    // camouflage mode 3.
                    if (activity.hasPassword) {
                        ToastUtils.show(activity.context, R.string.fp_open);
                        activity.prefs.putString(AppConfig.getFingerprintPwdKey(), activity.pwdBuffer);
                        activity.prefs.putInt(AppConfig.getInstance().collapseTypeKey(), 3);
                        IntentHelper.startLockService(activity.context);
                        activity.goToLockChat();
                    } else if (!activity.passwordRequired) {
                        activity.unlockAndFinish();
                    } else {
                        activity.goToUnlockPwd();
                    }
                } else if (activity.hasPassword) {
                    ToastUtils.show(activity.context, R.string.fp_no_open);
                }
                activity.pwdBuffer = "";
                activity.resetButtonTags();
            }
        }
    }
}
