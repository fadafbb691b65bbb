/*
 * Makes a tap anywhere on the fig-print no-password row act like a tap on noPwdLockSwitchF by
 * calling its performClick.
 */
package com.veltanor.qqlock;

import android.view.View;

class NoPwdLockFClickListener implements View.OnClickListener {

    final FragmentCamouflage owner;

    NoPwdLockFClickListener(FragmentCamouflage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.noPwdLockSwitchF.performClick();
    }

}
