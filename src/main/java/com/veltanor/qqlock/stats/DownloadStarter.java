/*
 * Runs the update check off the main thread. It asks UpdateChecker for an APK update for this
 * channel and version name and stores the result in owner.updateInfo. It then posts 5 when an
 * update was found and 6 when the result is null.
 */
package com.veltanor.qqlock.stats;

import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.qqlock.helper.UpdateChecker;
import com.veltanor.utils.AppUtils;

class DownloadStarter implements Runnable {
    final ApkUpdater owner;

    DownloadStarter(ApkUpdater autoUpdater) {
        owner = autoUpdater;
    }

    @Override
    public void run() {
        owner.updateInfo = UpdateChecker.getInstance().checkUpdate(UpdateChecker.TYPE_APK, IntentHelper.getChannel(owner.context), AppUtils.getVersionName(owner.context));
        owner.handler.sendEmptyMessage(owner.updateInfo != null ? 5 : 6);
    }
}
