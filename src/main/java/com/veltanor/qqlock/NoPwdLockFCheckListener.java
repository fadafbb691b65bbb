/*
 * Reacts to the switch whose row FragmentCamouflage shows for mode 3. It copies the new checked
 * state into the owner's noPwdLockEnabledF and records event 66 when turned on or 19 when turned
 * off. It then writes the flag under AppConfig.getNoPwdLockFigPrintKey(), where onResume reads it
 * back.
 */
package com.veltanor.qqlock;

import android.widget.CompoundButton;

import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.qqlock.stats.EventTracker;

class NoPwdLockFCheckListener implements CompoundButton.OnCheckedChangeListener {

    final FragmentCamouflage owner;

    NoPwdLockFCheckListener(FragmentCamouflage owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        owner.noPwdLockEnabledF = isChecked;
        if (owner.noPwdLockEnabledF) {
            EventTracker.getInstance(owner.activity).onEvent(
                    66);
        } else {
            EventTracker.getInstance(owner.activity).onEvent(
                    19);
        }
        owner.prefs.putBoolean(AppConfig.getNoPwdLockFigPrintKey(),
                owner.noPwdLockEnabledF);
    }
}
