/*
 * Runs AdvertManager's messages on the handler's thread. Message 100 carries the cache directory
 * and starts the config loader on a new thread, and message 101 shows the ad once the bitmaps are
 * loaded.
 */
package com.veltanor.qqlock.stats;

import android.os.Handler;
import android.os.Message;

class AdvertHandler extends Handler {
    final AdvertManager owner;

    AdvertHandler(AdvertManager advertManager) {
        owner = advertManager;
    }

    public void handleMessage(Message message) {
        if (message.what == 100) {
            owner.cacheDir = (String) message.obj;
            new Thread(owner.configLoader).start();
        } else if (message.what == 101) {
            owner.showAd();
        }
    }
}
