/*
 * Reacts to the switch whose row FragmentCamouflage shows for mode 1. It copies the new checked
 * state into the owner's noPwdLockEnabled and records event 63 when turned on or 64 when turned
 * off. It then writes the flag to prefs under AppConfig.getNoPwdLockKey(), where onResume reads it
 * back.
 */
package com.veltanor.qqlock;

import android.widget.CompoundButton;

import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.qqlock.stats.EventTracker;

class NoPwdLockCheckListener implements CompoundButton.OnCheckedChangeListener {

    final FragmentCamouflage owner;

    NoPwdLockCheckListener(FragmentCamouflage owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        owner.noPwdLockEnabled = isChecked;
        if (owner.noPwdLockEnabled) {
            EventTracker.getInstance(owner.activity)
                    .onEvent(63);
        } else {
            EventTracker.getInstance(owner.activity)
                    .onEvent(64);
        }
        owner.prefs.putBoolean(AppConfig.getNoPwdLockKey(),
                owner.noPwdLockEnabled);
    }

}
