/*
 * Reacts to the ad's close callback. It stops the ad view's timer and download receiver, hides the
 * container, stores the close hour and reports event 75 to the tracker.
 */
package com.veltanor.qqlock.stats;

import android.view.View;

import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

class AdvertCloseListener implements AdvertView.OnCloseListener {
    final AdvertManager owner;

    AdvertCloseListener(AdvertManager advertManager) {
        owner = advertManager;
    }

    @Override
    public void onClose() {
        Logger.debug(owner.TAG, "\ufffd\u0631\u0579\ufffd\ufffd");
        owner.stop();
        // showAd may have replaced container with topContainer, so this hides whichever layout
        // holds the ad.
        owner.container.setVisibility(View.GONE);
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyyMMddHH"); //格式化时间
        String currentTime = simpleDateFormat.format(new Date()); //当前时间
        // The ten-digit year-month-day-hour value fits in an int while the year stays below 2148.
        int currentHour = Integer.parseInt(currentTime);
        owner.preferences.putInt(AppConfig.getCloseTimeKey(), currentHour);
        EventTracker.getInstance(owner.context).onEvent(75);
    }
}
