/*
 * Installs the downloaded update when clicked. It builds the APK path from the storage path and
 * the owner's apkFileName, logs whether that file exists, passes the path to AppUtils.installApk
 * and dismisses the update dialog. Installation is tried even when the file is not found.
 */
package com.veltanor.qqlock.stats;

import android.view.View;

import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.utils.AppUtils;
import com.veltanor.utils.Logger;

import java.io.File;

class ApkInstallClickListener implements View.OnClickListener {
    final ApkUpdater owner;

    ApkInstallClickListener(ApkUpdater autoUpdater) {
        owner = autoUpdater;
    }

    @Override
    public void onClick(View v) {
        String apkPath = IntentHelper.getStoragePath(owner.context) + owner.apkFileName;
        File file = new File(apkPath);
        if(file.exists()) {
            Logger.info("ApkPath",apkPath);
        } else {
            Logger.info("ApkPath","NotFound");
        }
        AppUtils.installApk(owner.context,apkPath);
        owner.updateDialog.dismiss();
    }
}
