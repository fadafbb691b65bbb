package com.veltanor.qqlock;

import android.view.MotionEvent;
import android.view.View;

import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.utils.PrefsStore;
import com.veltanor.utils.ToastUtils;

/**
 * Guide-screen swipe that turns the lock on with camouflage mode 1, then goes to LockChatActivity.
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
                // The preference is written before onLockEnabled so listeners read the new
                // camouflage mode.
                PrefsStore.getInstance(activity.context).putInt(AppConfig.getInstance().collapseTypeKey(), 1);
                IntentHelper.startLockService(activity.context);
                activity.goToLockChat();
                return true;
            }
            break;
        default:
            break;
        }
        return false;
    }
}
