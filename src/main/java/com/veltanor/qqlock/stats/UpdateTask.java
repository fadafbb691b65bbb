/*
 * Runs on its own thread from ApkUpdater.startUpdate, stores the APK update info fetched for this
 * channel and version name in the updater, and posts 5 when info exists or 6 when it is null.
 */
package com.veltanor.qqlock.stats;

import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.qqlock.helper.UpdateChecker;

class UpdateTask
  implements Runnable
{
  final ApkUpdater owner;

  UpdateTask(ApkUpdater owner)
  {
    this.owner = owner;
  }

  public void run()
  {
    this.owner.updateInfo = UpdateChecker.getInstance().checkUpdate(UpdateChecker.TYPE_APK,
    		IntentHelper.getChannel(this.owner.context),
    		com.veltanor.utils.AppUtils.getVersionName(this.owner.context));
    this.owner.handler.sendEmptyMessage(this.owner.updateInfo != null ? 5 : 6);
   
  }
}
