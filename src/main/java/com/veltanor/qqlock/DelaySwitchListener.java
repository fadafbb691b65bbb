/*
 * Saves the delay switch state to the fragment field and to prefs, shows or hides the delay panel,
 * then asks the bound lock service to open or destroy its delay alarm.
 */
package com.veltanor.qqlock;

import android.os.RemoteException;
import android.widget.CompoundButton;

import com.veltanor.qqlock.stats.EventTracker;

class DelaySwitchListener implements CompoundButton.OnCheckedChangeListener {

	private final LockFragment lockFragment;

	DelaySwitchListener(LockFragment lockFragment) {
		this.lockFragment = lockFragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        EventTracker.getInstance(lockFragment.context).onEvent(18);
        lockFragment.delayEnabled = isChecked;
		// Stored under the same key loadSettings reads, so the switch comes back in this state on
		// the next setup.
		lockFragment.prefs.putBoolean(lockFragment.config.getDelayEnabledKey(), lockFragment.delayEnabled);
		lockFragment.updateDelayVisibility();

		if (lockFragment.delayEnabled) {
			try {
				// lockService stays null until the binding made in onResume connects; a toggle
				// before that changes only the stored flag and the panel, and a RemoteException is
				// only printed.
				if (lockFragment.lockService != null) {
					// delayTime was set from config.delayTimes in bindListeners and is kept
					// current by SeekBarListener.
					lockFragment.lockService.openDelayAlarm(lockFragment.delayTime);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			try {
				if (lockFragment.lockService != null) {
					lockFragment.lockService.destroyDelayAlarm();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
    }
}
