/*
 * Records an event, then copies the graphic-display switch state into
 * SettingFragment.graphicDisplayOn and saves it under graphicDisplayKey; loadState reads it back
 * with true as the default.
 */
package com.veltanor.qqlock;

import android.widget.CompoundButton;

import com.veltanor.qqlock.stats.EventTracker;

class GraphicDisplayCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingFragment fragment;

    GraphicDisplayCheckListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        EventTracker.getInstance(fragment.context).onEvent(50);
        fragment.graphicDisplayOn = isChecked;
        fragment.prefs.putBoolean(fragment.settingKeys.graphicDisplayKey(),
                fragment.graphicDisplayOn);
    }
}
