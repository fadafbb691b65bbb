/*
 * Decides where the splash screen goes next: with a network it shows the ad, otherwise it opens
 * the main screen directly and finishes the splash activity; it also logs the static splashShown
 * flag.
 */
package com.veltanor.qqlock;

import android.content.Intent;

import com.veltanor.utils.Logger;

class SplashNavigateTask implements Runnable {
    final SplashActivity activity;

    SplashNavigateTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.debug("videoPlay", "YM_CS_VALUE=" + SplashActivity.splashShown);
        if (activity.isNetworkAvailable) {
            activity.showAd();
        } else {
            Intent intent = new Intent();
            intent.setClass(activity.context, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
