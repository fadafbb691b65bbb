/*
 * Reacts to a change of the anti-uninstall switch by recording event 16 and asking
 * LockFragment.toggleAdmin to invert the device-admin state.
 */
package com.veltanor.qqlock;

import android.widget.CompoundButton;

import com.veltanor.qqlock.stats.EventTracker;
import com.veltanor.utils.Logger;

class AntiUninstallSwitchListener implements CompoundButton.OnCheckedChangeListener {

	private final LockFragment lockFragment;
	
	AntiUninstallSwitchListener(LockFragment lockFragment) {
		this.lockFragment = lockFragment;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        EventTracker.getInstance(lockFragment.context).onEvent(16);
        try {
            // Matches loadSettings, which creates the admin objects only from API 8 on.
            if (android.os.Build.VERSION.SDK_INT >= 8) {
        		MyApplication.unlocked = true;
        		// The switch's new value is ignored: toggleAdmin gets the live isAdminActive
        		// result, so an active admin is removed and an inactive one opens the system
        		// add-admin screen, and onResume later resets the switch from the real state.
        		lockFragment.toggleAdmin(lockFragment.devicePolicyManager.isAdminActive(lockFragment.adminComponent));
            }
        } catch (Exception e) {
    		Logger.debug("FragmentLockChat", "unsupport 2.1 or other modify rom");
	    }
	}
}
