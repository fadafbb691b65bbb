/*
 * Forwards a click on the anti-uninstall row to its switch through performClick, so
 * AntiUninstallSwitchListener handles it exactly like a direct toggle.
 */
package com.veltanor.qqlock;

import android.view.View;

class AntiUninstallClickListener implements View.OnClickListener {

	private final LockFragment lockFragment;
	
	AntiUninstallClickListener(LockFragment lockFragment) {
		this.lockFragment = lockFragment;
	}

	@Override
    public void onClick(View v) {
		lockFragment.antiUninstallSwitch.performClick();
    }
}
