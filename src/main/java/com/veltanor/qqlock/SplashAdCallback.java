/*
 * Splash ad callbacks that only write log lines when the splash is shown, fails, closes or is
 * clicked; none of them changes the screen or starts another activity.
 */
package com.veltanor.qqlock;

import app.ads.AdCallback;

import com.veltanor.utils.Logger;

class SplashAdCallback implements AdCallback {
    final SplashActivity activity;

    SplashAdCallback(SplashActivity activity) {
        this.activity = activity;
    }

    public void onSplashShown() {
        Logger.info("YoumiAdDemo", "开屏展示成功");
    }

    @Override
    public void onAdFailed() {
        Logger.info("YoumiAdDemo", "开屏展示失败。");
    }

    public void onSplashClosed() {
        Logger.info("YoumiAdDemo", "开屏关闭。");
    }

    public void onAdClicked(boolean isDlApp) {
        Logger.info("YoumiAdDemo", "插屏点击");
    }
}
