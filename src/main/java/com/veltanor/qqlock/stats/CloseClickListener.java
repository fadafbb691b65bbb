/*
 * Forwards a close-button click to the view's close listener; with no listener set, the click does
 * nothing.
 */
package com.veltanor.qqlock.stats;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final AdvertView owner;

    CloseClickListener(AdvertView advertView) {
        owner = advertView;
    }

    public void onClick(View view) {
        if(null != owner.closeListener) {
            owner.closeListener.onClose();
        }
    }
}
