/*
 * Runs the ad view's messages on the thread that created the view. Message 200 from the timer task
 * moves the carousel forward one ad, and message 300 from the download thread shows its string as
 * a toast.
 */
package com.veltanor.qqlock.stats;

import android.os.Handler;
import android.os.Message;

import com.veltanor.utils.ToastUtils;

class ViewHandler extends Handler {

    final AdvertView owner;

    ViewHandler(AdvertView advertView) {
        owner = advertView;
    }

    public void handleMessage(Message message) {
        if (message.what == 200) {
            owner.slider.next();
        } else if (message.what == 300){
            ToastUtils.show(owner.context,(String)message.obj);
        }
    }
}
