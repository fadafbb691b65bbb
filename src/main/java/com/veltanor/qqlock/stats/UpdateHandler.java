/*
 * Turns UpdateTask results into actions on the ApkUpdater on the handler's thread, first
 * dismissing any progress dialog for every message. Message 5 copies the update info into the
 * updater's fields and calls checkLocalApk; 6 marks the check finished, logging a failure unless
 * obj is Boolean true; 7 shows the install dialog through resumeUpdate.
 */
package com.veltanor.qqlock.stats;

import android.os.Handler;
import android.os.Message;

import com.veltanor.utils.Logger;

class UpdateHandler extends Handler
{
  final ApkUpdater owner;

  UpdateHandler(ApkUpdater owner)
  {
    this.owner = owner;
  }

  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    Logger.info("msg.what", String.valueOf(message.what));
    if (this.owner.progressDialog != null)
      this.owner.progressDialog.dismiss();
    switch (message.what)
    {
    case 5:
      if (this.owner.updateInfo != null){
    	  this.owner.updateTitle = this.owner.updateInfo.title;
    	  this.owner.apkUrl = this.owner.updateInfo.url;
    	  
    	  this.owner.apkFileName = this.owner.updateInfo.fileName;
    	  this.owner.apkMd5 = this.owner.updateInfo.md5;
    	  this.owner.updating = true;
    	  this.owner.checkLocalApk(this.owner.updateTitle, owner.apkUrl,
    			  owner.apkFileName, owner.apkMd5);
    	  return;
      }
      break;
    case 6:
      this.owner.updating = false;
      if (message.obj != null && (Boolean) message.obj){
    	  return;
      }
      Logger.info("updatefail","");
      break;
    case 7:
    	this.owner.resumeUpdate();     
      {
    	  return;
      }
    }
  }
}
