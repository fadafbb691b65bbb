/*
 * Queues one ad's APK download on a background thread. The returned id goes into downloadIds at
 * this ad's position, which marks the ad as downloading and lets DownloadReceiver match the
 * completion broadcast. Message 300 then shows the title prefix plus the apk name as a toast. On
 * any exception the slot goes back to -1, so the ad can be tapped again.
 */
package com.veltanor.qqlock.stats;

import android.app.DownloadManager;
import android.os.Message;

class DownloadThread extends Thread {
    final AdvertView owner;
    private final DownloadManager.Request request;
    private final int position;
    private final String titlePrefix;
    private final String apkName;

    DownloadThread(AdvertView advertView, int position, DownloadManager.Request request, String titlePrefix, String apkName) {
        owner = advertView;
        this.position = position;
        this.request = request;
        this.titlePrefix = titlePrefix;
        this.apkName = apkName;
    }

    @Override
    public void run() {
        Message msg;
        try {
            owner.downloadIds[position] = owner.downloadManager.enqueue(request);
            msg = owner.handler.obtainMessage(300);
            msg.obj = titlePrefix + apkName;
            owner.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            owner.downloadIds[position] = -1;
        }
    }
}
