/*
 * Install-button handler: logs whether the downloaded APK exists at the storage path, hands it to
 * the installer and dismisses the update dialog.
 */
package com.veltanor.qqlock.stats;

import android.view.View;

import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.utils.AppUtils;
import com.veltanor.utils.Logger;

import java.io.File;

class UpdateClickListener implements View.OnClickListener
{
    final ApkUpdater owner;

    UpdateClickListener(ApkUpdater owner)
    {
        this.owner = owner;
    }
    
    public void onClick(View view)
    {
        String str = IntentHelper.getStoragePath(this.owner.context)+owner.apkFileName;
        
        File file=new File(str);
        if(file.exists()){
        	Logger.info("ApkPath", str);  
        }else{
        	Logger.info("ApkPath", "NotFound");
        }
        //安装程序  
        
        AppUtils.installApk(owner.context, str);
        // 取消並關閉Dialog
        if (this.owner.updateDialog != null)
        {
            this.owner.updateDialog.dismiss();
            // Nulling the field lets showUpdateDialog build a fresh dialog next time.
            this.owner.updateDialog = null;
        }
    }
}
