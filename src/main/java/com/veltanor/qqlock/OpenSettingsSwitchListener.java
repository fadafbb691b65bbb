/*
 * Stores the open-settings switch state in the fragment and in prefs, then sends a start request
 * to LockWechatService.
 */
package com.veltanor.qqlock;

import android.content.Intent;
import android.widget.CompoundButton;

import com.veltanor.qqlock.service.LockWechatService;
import com.veltanor.qqlock.stats.EventTracker;

class OpenSettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {

	private final LockFragment lockFragment;

	OpenSettingsSwitchListener(LockFragment lockFragment) {
		this.lockFragment = lockFragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        EventTracker.getInstance(lockFragment.context).onEvent(17);
        lockFragment.openSettingsEnabled = isChecked;
        lockFragment.prefs.putBoolean(lockFragment.config.getOpenSettingsKey(), lockFragment.openSettingsEnabled);
		// Sent on every change, on or off, so a running service gets a new start request and can
		// act on the new setting.
		Intent i = new Intent(lockFragment.context, LockWechatService.class);
	    lockFragment.context.startService(i);
	}
}
