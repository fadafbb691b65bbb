/*
 * Makes a tap anywhere on the mode 1 no-password row act like a tap on noPwdLockSwitch by calling
 * its performClick.
 */
package com.veltanor.qqlock;

import android.view.View;

class NoPwdLockImgClickListener implements View.OnClickListener {

    final FragmentCamouflage owner;

    NoPwdLockImgClickListener(FragmentCamouflage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.noPwdLockSwitch.performClick();
    }

}
