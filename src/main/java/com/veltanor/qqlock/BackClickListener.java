/*
 * Hands a tap on the settings screen's back button to SettingFragment.openMenu, which opens the
 * menu only inside LockChatActivity.
 */
package com.veltanor.qqlock;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    BackClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openMenu();
    }
}
