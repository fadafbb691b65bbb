package com.veltanor.qqlock;

import android.view.View;

/**
 * Forwards clicks on the menu button to LockFragment.openMenu.
 */
class OpenMenuClickListener implements View.OnClickListener {

	private final LockFragment lockFragment;
	
	OpenMenuClickListener(LockFragment lockFragment) {
		this.lockFragment = lockFragment;
	}
	
	@Override
    public void onClick(View v) {
		lockFragment.openMenu();
    }
}
