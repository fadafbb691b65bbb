/*
 * Selects mode 0 directly. If the owner is in another mode, it records event 41, stores 0 under
 * the collapse-type key, redraws the markers and calls IntentHelper.startLockService. Unlike the
 * other choice listeners, it opens no screen.
 */
package com.veltanor.qqlock;

import android.view.View;

import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.qqlock.stats.EventTracker;

class NoneChoiceClickListener implements View.OnClickListener {

    final FragmentCamouflage owner;

    NoneChoiceClickListener(FragmentCamouflage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.mode != 0) {
            EventTracker.getInstance(owner.activity).onEvent(41);
            owner.mode = 0;
            owner.prefs.putInt(owner.config.collapseTypeKey(), owner.mode);
            owner.showSelectedMode();
            IntentHelper.startLockService(owner.activity);
        }
    }

}
