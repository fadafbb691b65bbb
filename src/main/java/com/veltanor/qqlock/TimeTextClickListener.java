/*
 * Moves the seek bar to the position of one time label when that label is clicked.
 */
package com.veltanor.qqlock;

import android.view.View;

import com.veltanor.utils.Logger;

class TimeTextClickListener implements View.OnClickListener {
	private final LockFragment lockFragment;
	int timeIndex;

	TimeTextClickListener(LockFragment lockFragment) {
		this.lockFragment = lockFragment;
		// Copies the index when the listener is built, so bindListeners must set selectedTimeIndex
		// beforehand; later changes to the field do not affect it.
		timeIndex = lockFragment.selectedTimeIndex;
	}

    @Override
    public void onClick(View v) {
    	int progress = lockFragment.indexToProgress(timeIndex, lockFragment.maxProgress);
    	// Setting progress runs SeekBarListener.onProgressChanged, which saves the index, updates
    	// the alarm and highlights the label; index 1 gives progress 10.
    	lockFragment.seekBar.setProgress(progress);
		Logger.debug("FragmentLockChat", "mSeekBarTime setOnClickListener="+timeIndex);
    }
}
