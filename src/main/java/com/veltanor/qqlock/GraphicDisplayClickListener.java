/*
 * Lets a tap anywhere on the graphic-display row toggle its switch by forwarding the tap through
 * performClick.
 */
package com.veltanor.qqlock;

import android.view.View;

class GraphicDisplayClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    GraphicDisplayClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.graphicDisplaySwitch.performClick();
    }
}
