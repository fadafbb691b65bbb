/*
 * Click handler that leaves the password-change screen for the screen it came from, the unlock
 * flow or the lock-chat screen, chosen by the caller's simple class name; any other caller does
 * nothing.
 */
package com.veltanor.qqlock;

import android.view.View;

class ChangePswClickListener implements View.OnClickListener {
    final ChangePSWActivity activity;

    ChangePswClickListener(ChangePSWActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.callerName.equals(UnLockPwdActivity.class.getSimpleName())) {
            activity.goToUnlock();
        } else if (activity.callerName.equals(SettingFragment.class.getSimpleName())) {
            activity.goToLockChat();
        }
    }
}
