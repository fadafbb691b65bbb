/*
 * Background step that asks UpdateChecker for resource info using the app's channel and version
 * code. When info arrives it marks the owner downloading, adds a folder named after the file to
 * savePath and posts message 110; otherwise it clears downloading.
 */
package com.veltanor.qqlock.stats;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.qqlock.helper.UpdateChecker;
import com.veltanor.utils.Logger;

class DownloadTask implements Runnable
{
  final ResourceDownloader owner;

  DownloadTask(ResourceDownloader owner)
  {
    this.owner = owner;
  }
  public void run() {
      try {
          this.owner.fetcher = UpdateChecker.getInstance();
          PackageInfo packageInfo = this.owner.context
                  .getPackageManager().getPackageInfo(
                          this.owner.context.getPackageName(), 0);
          this.owner.resourceInfo = this.owner.fetcher.checkUpdate(UpdateChecker.TYPE_RESOURCE,
                  IntentHelper.getChannel(this.owner.context),
                  packageInfo.versionCode + "");
          if (this.owner.resourceInfo != null) {
            
              this.owner.downloading = true;
             // Dots become underscores so the folder name differs from the ZIP name: res.zip
             // yields savePath + "res_zip/".
             this.owner.savePath += owner.resourceInfo.fileName.replace('.', '_')+"/";
              this.owner.handler.sendEmptyMessage(110);
          } else {
              this.owner.downloading = false;
              Logger.info("DownloadZip", "");
          }
      } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
      }

  }

}
