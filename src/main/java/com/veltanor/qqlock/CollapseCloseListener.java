/*
 * Close button for the collapse screen: it sends the user to the home screen first, then finishes
 * the host activity held by CollapseActivity.
 */
package com.veltanor.qqlock;

import android.view.View;

import com.veltanor.qqlock.helper.IntentHelper;

class CollapseCloseListener implements View.OnClickListener {
    final CollapseActivity activity;

    CollapseCloseListener(final CollapseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        IntentHelper.goHome(activity.activity);
        activity.activity.finish();
    }
}
