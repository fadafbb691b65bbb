package com.veltanor.qqlock;

import android.view.MotionEvent;
import android.view.View;

import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.qqlock.common.IntentHelper;
import com.veltanor.utils.PrefsStore;
import com.veltanor.utils.ToastUtils;

/**
 * Guide-screen swipe that turns the lock on with lock type 1, then reinitialises the activity.
 */
class CollapseGuideSwipeListener implements View.OnTouchListener {
    private float downX;
    final CollapseGuideActivity activity;

    CollapseGuideSwipeListener(final CollapseGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            this.downX = event.getX();
            break;
        case MotionEvent.ACTION_UP:
            final float moveX = event.getX();
            // a swipe to the right over two thirds of the view's width
            if (moveX - this.downX > v.getWidth() * 2 / 3) {
                ToastUtils.show(activity.context, R.string.fp_open);
                // The preference is written before onLockEnabled so listeners read the new lock
                // type.
                PrefsStore.getInstance(activity.thisActivity).putInt(AppConfig.getInstance().getLockTypeKey(), 1);
                IntentHelper.onLockEnabled(activity.context);
                activity.initBase();
                return true;
            }
            break;
        default:
            break;
        }
        return false;
    }
}
