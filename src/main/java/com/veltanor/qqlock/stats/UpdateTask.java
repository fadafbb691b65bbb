package com.veltanor.qqlock.stats;

import com.veltanor.qqlock.common.IntentHelper;
import com.veltanor.qqlock.common.UpdateFetcher;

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
    this.owner.updateFetcher = UpdateFetcher.getInstance();
    this.owner.updateFetcher.fetch(this.owner.handler, 
    		com.veltanor.utils.AppUtils.getVersionName(this.owner.context), 
    		IntentHelper.getClientId(this.owner.context));
   
  }
}
