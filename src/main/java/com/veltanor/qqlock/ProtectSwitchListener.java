/*
 * Stores the protect switch state in the fragment and in prefs after recording event 15, then
 * applies it.
 */
package com.veltanor.qqlock;

import android.widget.CompoundButton;

import com.veltanor.qqlock.stats.EventTracker;

class ProtectSwitchListener implements CompoundButton.OnCheckedChangeListener {
	private final LockFragment lockFragment;

	ProtectSwitchListener(LockFragment lockFragment) {
		this.lockFragment = lockFragment;
	}

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	lockFragment.protectEnabled = isChecked;
    	EventTracker.getInstance(lockFragment.context).onEvent(15);
    	lockFragment.prefs.putBoolean(lockFragment.config.getProtectKey(), lockFragment.protectEnabled);
    	// Starts and binds or unbinds and stops the service, and updates the label and the
    	// open-settings switch.
    	lockFragment.applyProtectState();
    }
}
