package com.veltanor.qqlock;

import app.ads.c;

import com.veltanor.utils.Logger;

/**
 * Only logs the splash and interstitial ad lifecycle; it has no effect on navigation.
 */
class SplashAdCallback implements c {
    final SplashActivity activity;

    SplashAdCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        Logger.info("YoumiAdDemo", "开屏展示成功");
    }

    @Override
    public void b() {
        Logger.info("YoumiAdDemo", "开屏展示失败。");
    }

    @Override
    public void c() {
        Logger.info("YoumiAdDemo", "开屏关闭。");
    }

    @Override
    public void a(boolean isDlApp) {
        Logger.info("YoumiAdDemo", "插屏点击");
    }
}
