/*
 * Forwards a tap on the vibration row to its switch via performClick, so the row and switch behave
 * alike.
 */
package com.veltanor.qqlock;

import android.view.View;

class GraphicVibrationClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    GraphicVibrationClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.graphicVibrationSwitch.performClick();
    }
}
