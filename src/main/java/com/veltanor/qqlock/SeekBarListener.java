/*
 * Keeps the delay slider on its five label positions and pushes each choice to prefs and to the
 * lock service. Every progress change is turned into a label index, saved, turned into delayTime,
 * sent as changeDelayAlarm when the service is bound, and highlighted. Any progress between labels
 * is then snapped down to its label. Touch start and stop swap the thumb image, and stop records
 * an event for the final index.
 */
package com.veltanor.qqlock;

import android.os.RemoteException;
import android.widget.SeekBar;

import com.veltanor.qqlock.stats.EventTracker;
import com.veltanor.utils.Logger;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private final LockFragment lockFragment;
	/**
	 * Last index seen in onProgressChanged, read when the touch ends.
	 */
	int currentIndex;
	
	SeekBarListener(LockFragment lockFragment) {
		this.lockFragment = lockFragment;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
        // Thumb swapping and the event only run above API 10.
        if (android.os.Build.VERSION.SDK_INT > 10) {
    		lockFragment.seekBar.setThumb(lockFragment.resources.getDrawable(R.drawable.btn2_move));
    		// Indexes 0 to 4 record events 21 to 25; any other value records nothing.
    		if (currentIndex == 0) {
    			EventTracker.getInstance(lockFragment.context).onEvent(21);
    		} else if (currentIndex == 1) {
    			EventTracker.getInstance(lockFragment.context).onEvent(22);
    		} else if (currentIndex == 2) {
    			EventTracker.getInstance(lockFragment.context).onEvent(23);
    		} else if (currentIndex == 3) {
    			EventTracker.getInstance(lockFragment.context).onEvent(24);
    		} else if (currentIndex == 4) {
    			EventTracker.getInstance(lockFragment.context).onEvent(25);
    		}
        }
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
        if (android.os.Build.VERSION.SDK_INT > 10) {
    		lockFragment.seekBar.setThumb(lockFragment.resources.getDrawable(R.drawable.btn2_move_p));
        }
	}

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
    		boolean fromUser) {
    	// Rounds down, e.g. a drag to 27 gives index 2.
    	int index = lockFragment.progressToIndex(progress, lockFragment.maxProgress);
    	currentIndex = index;
    	
    	// Saved on every change, including the snap below and changes set in code, such as a time
    	// label click.
    	lockFragment.prefs.putInt(lockFragment.config.getDelayIndexKey(), index);
    	// Guards against config.delayTimes holding fewer entries than there are labels.
    	if (index < lockFragment.config.delayTimes.length) {
    		lockFragment.delayTime = lockFragment.config.delayTimes[index];
        	try {
				if (lockFragment.lockService != null) {
	    			lockFragment.lockService.changeDelayAlarm(lockFragment.delayTime);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
    	}
    	lockFragment.highlightTimeText(index);

		Logger.debug("FragmentLockChat", "onProgressChanged=" + index +
            	", SeekBarProgress=" + progress);
		
		// A drag to 27 gives index 2 and newProgress 20, so the bar is moved to 20; that call runs
		// this method again with 20, where the values match and the loop ends.
		int newProgress = lockFragment.indexToProgress(index, lockFragment.maxProgress);
		if (newProgress != progress) {
	    	lockFragment.seekBar.setProgress(newProgress);
		}
    }
}
