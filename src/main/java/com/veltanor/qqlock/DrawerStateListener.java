/*
 * Counts drawer openings on the lock-chat screen: every open records event 6, plus event 27 when
 * the activity's drawerOpen flag was set, otherwise event 26; the other drawer callbacks do
 * nothing.
 */
package com.veltanor.qqlock;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.veltanor.qqlock.stats.EventTracker;

class DrawerStateListener implements DrawerLayout.DrawerListener {
    final LockChatActivity activity;

    DrawerStateListener(LockChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }
    @Override
    public void onDrawerOpened(View drawerView) {
        EventTracker.getInstance(activity.context).onEvent(6);
        if (activity.drawerOpen) {
            EventTracker.getInstance(activity.context).onEvent(27);
            // Clearing the flag means only the first open after it is set records event 27.
            activity.drawerOpen = false;
        } else {
            EventTracker.getInstance(activity.context).onEvent(26);
        }
    }
    @Override
    public void onDrawerClosed(View drawerView) {
    }
}
