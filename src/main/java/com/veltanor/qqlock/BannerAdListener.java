/*
 * Receives banner ad callbacks for the unlock screen: a received ad is shown at once and counted
 * under an event name, a failure only logs its error code and description, and a click is counted;
 * exposure and close do nothing.
 */
package com.veltanor.qqlock;

import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYAdListener;
import com.iflytek.voiceads.IFLYBannerAd;

import com.veltanor.utils.Logger;

class BannerAdListener implements IFLYAdListener {
    final UnLockPwdActivity activity;
    private final IFLYBannerAd banner;

    BannerAdListener(UnLockPwdActivity activity, IFLYBannerAd banner) {
        this.activity = activity;
        this.banner = banner;
    }

    @Override
    public void onAdReceive() {
        // The banner is held from construction so the ad can be displayed as soon as it is
        // reported received.
        banner.showAd();
        Logger.info("IFLYBanner", "广告接收成功");
        com.umeng.a.f.b(activity.context, "IFLYBanner_Receive");
    }

    @Override
    public void onAdFailed(AdError error) {
        Logger.info("IFLYBanner", "广告请求失败");
        Logger.info("IFLYBanner", "错误码:" + error.getErrorCode());
        Logger.info("IFLYBanner", "错误描述:" + error.getErrorDescription());
    }

    @Override
    public void onAdClick() {
        Logger.info("IFLYBanner", "广告被点击");
        com.umeng.a.f.b(activity.context, "IFLYBanner_Click");
    }

    @Override
    public void onAdExposure() {
    }

    @Override
    public void onAdClose() {
    }
}
