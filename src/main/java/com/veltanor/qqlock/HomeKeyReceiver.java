/*
 * Listens for the system-dialog close broadcast and finishes all of the application's activities
 * when its reason extra is the home key or recent apps; other reasons and other actions are
 * ignored.
 */
package com.veltanor.qqlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class HomeKeyReceiver extends BroadcastReceiver {

    /**
     * Extra name and the two reason values compared against it; TextUtils.equals lets a missing
     * reason simply match neither.
     */
    String reasonKey = "reason";
    String homeKeyValue = "homekey";
    String recentAppsValue = "recentapps";

    final MyApplication application;

    HomeKeyReceiver(MyApplication application) {
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(reasonKey);
            if (TextUtils.equals(reason, homeKeyValue)) {
                MyApplication myApplication = MyApplication.getInstance();
                myApplication.finishAllActivities();
            } else if (TextUtils.equals(reason, recentAppsValue)) {
                MyApplication myApplication = MyApplication.getInstance();
                myApplication.finishAllActivities();
            }
        }
    }
}
