/*
 * Dismisses the Dialog that the caller stored as the clicked view's tag; a view without a tag does
 * nothing.
 */
package com.veltanor.qqlock;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

	private final LockFragment lockFragment;
	
	DialogDismissListener(LockFragment lockFragment) {
		this.lockFragment = lockFragment;
	}
	
	@Override
    public void onClick(View v) {
		// The tag must be a Dialog or null, or this cast throws; bindViews sets it to the tips
		// dialog.
		Dialog dialog = (Dialog) v.getTag();
        if (dialog != null) {
        	dialog.dismiss();
        }
    }
}
