/*
 * Forwards a tap on FragmentCamouflage's sliding-menu button to its openMenu, which acts only when
 * hosted by LockChatActivity.
 */
package com.veltanor.qqlock;

import android.view.View;

class SlidingMenuClickListener implements View.OnClickListener {

    final FragmentCamouflage owner;

    SlidingMenuClickListener(FragmentCamouflage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openMenu();
    }

}
