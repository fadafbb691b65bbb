package com.veltanor.qqlock;

import android.view.View;

import com.veltanor.qqlock.common.IntentHelper;

/**
 * Close button: reports the close before finishing the activity.
 */
class CollapseCloseListener implements View.OnClickListener {
    final CollapseActivity activity;

    CollapseCloseListener(final CollapseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        IntentHelper.onCollapseClosed(activity.thisActivity);
        activity.thisActivity.finish();
    }
}
