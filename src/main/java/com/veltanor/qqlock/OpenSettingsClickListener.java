/*
 * Handles a click on the open-settings row: while protection is on it toggles the switch,
 * otherwise it shows a toast asking for protection first.
 */
package com.veltanor.qqlock;

import android.view.View;

import com.veltanor.utils.ToastUtils;

class OpenSettingsClickListener implements View.OnClickListener {
	private final LockFragment lockFragment;

	OpenSettingsClickListener(LockFragment lockFragment) {
		this.lockFragment = lockFragment;
	}

    @Override
    public void onClick(View v) {
        if (lockFragment.protectEnabled) {
        	lockFragment.openSettingsSwitch.performClick();
        } else {
        	ToastUtils.show(lockFragment.context, R.string.open_protect_app);
        }
    }
}
