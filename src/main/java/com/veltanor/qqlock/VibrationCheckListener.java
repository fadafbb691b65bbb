/*
 * Records an event, then copies the vibration switch state into SettingFragment.graphicVibrationOn
 * and saves it under graphicVibrationKey; loadState reads it back with false as the default.
 */
package com.veltanor.qqlock;

import android.widget.CompoundButton;

import com.veltanor.qqlock.stats.EventTracker;

class VibrationCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingFragment fragment;

    VibrationCheckListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        EventTracker.getInstance(fragment.context).onEvent(51);
        fragment.graphicVibrationOn = isChecked;
        fragment.prefs.putBoolean(fragment.settingKeys.graphicVibrationKey(),
                fragment.graphicVibrationOn);
    }
}
