/*
 * Close button handler for the protection-password screen: sets the global unlocked flag, finishes
 * the activity's held activity and plays the slide-right transition.
 */
package com.veltanor.qqlock;

import android.view.View;

class PasswordCloseListener implements View.OnClickListener {
    final ProtectionPasswordActivity activity;

    PasswordCloseListener(ProtectionPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MyApplication.unlocked = true;
        activity.activity.finish();
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
