/*
 * Records an event and shows the unlock-method popup; SettingFragment.showPopup builds it on
 * demand and places it near the lock row.
 */
package com.veltanor.qqlock;

import android.view.View;

import com.veltanor.qqlock.stats.EventTracker;

class LockPositionClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    LockPositionClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventTracker.getInstance(fragment.context).onEvent(39);
        fragment.showPopup();
    }
}
