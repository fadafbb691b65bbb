package com.veltanor.qqlock.stats;

import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.qqlock.common.UpdateDownloader;
import com.veltanor.utils.AppUtils;

class DownloadStarter implements Runnable {
    final AutoUpdater owner;

    DownloadStarter(AutoUpdater autoUpdater) {
        owner = autoUpdater;
    }

    @Override
    public void run() {
        owner.updateDownloader = UpdateDownloader.getInstance();
        owner.updateDownloader.start(owner.handler, AppUtils.getVersionName(owner.context), IntentHelper.getChannel(owner.context));
    }
}
