/*
 * Reacts to the plugin splash: a successful load makes its splash view visible, a failure falls
 * back to the activity's delayed splash, and dismissal opens the main screen and finishes the
 * splash activity.
 */
package com.veltanor.qqlock;

import android.content.Intent;
import android.view.View;

class SplashAdListener implements cn.brareno.plugin.treasure.SplashCallback {
    final SplashActivity activity;

    SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSplashResult(boolean success) {
        if (success) {
            activity.treasureSplashView.setVisibility(View.VISIBLE);
        } else {
            activity.showSplashDelayed();
        }
    }

    @Override
    public void onSplashDismiss() {
        Intent intent = new Intent();
        intent.setClass(activity.context, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
