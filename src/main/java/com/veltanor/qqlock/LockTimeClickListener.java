/*
 * Forwards a tap on the lock-time row to lockTimeSwitch through performClick, so the whole row
 * acts as the switch.
 */
package com.veltanor.qqlock;

import android.view.View;

class LockTimeClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    LockTimeClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.lockTimeSwitch.performClick();
    }
}
