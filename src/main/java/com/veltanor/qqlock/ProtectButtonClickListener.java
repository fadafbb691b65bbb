/*
 * Forwards a click on the protect row to the protect switch through performClick, so
 * ProtectSwitchListener runs.
 */
package com.veltanor.qqlock;

import android.view.View;

class ProtectButtonClickListener implements View.OnClickListener {
	private final LockFragment lockFragment;

	ProtectButtonClickListener(LockFragment lockFragment) {
		this.lockFragment = lockFragment;
	}

    @Override
    public void onClick(View v) {
    	lockFragment.protectSwitch.performClick();
    }
}
