/*
 * Close button handler for the icon screen: marks the app unlocked globally, finishes the held
 * activity and slides the screen out to the right.
 */
package com.veltanor.qqlock;

import android.view.View;

class UpIconCloseListener implements View.OnClickListener {
    final UPIconActivity activity;

    UpIconCloseListener(UPIconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MyApplication.unlocked = true;
        activity.activity.finish();
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
