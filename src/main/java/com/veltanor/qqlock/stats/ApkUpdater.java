/*
 * Checks for a newer APK, downloads it with resume support, verifies its MD5 and offers it for
 * installation through a dialog. The constructor reads the saved MD5 and, on Wi-Fi only, starts
 * UpdateTask on a new thread. The result comes back through UpdateHandler, which fills the apk
 * fields and calls checkLocalApk. A matching local file goes straight to the dialog; otherwise an
 * AsyncWork task runs doInBackground, which starts the Downloader with this object as listener.
 * onDownloadEvent stops the transfer when the announced length exceeds the data allowance, and on
 * completion checks the MD5 and sends message 7 so the dialog is shown.
 */
package com.veltanor.qqlock.stats;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.veltanor.qqlock.R;
import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.qqlock.helper.UpdateChecker;
import com.veltanor.utils.AsyncWork;
import com.veltanor.utils.DataBalanceChecker;
import com.veltanor.utils.Logger;
import com.veltanor.utils.NetworkUtils;
import com.veltanor.utils.PrefsStore;
import com.veltanor.utils.TaskExecutor;
import com.veltanor.utils.download.DownloadEvents;
import com.veltanor.utils.download.Downloader;

import java.io.File;

public class ApkUpdater implements DownloadEvents.Listener, AsyncWork.Callback
{
  private static final String TAG = ApkUpdater.class.getSimpleName();
  public static final int MODE_DEFAULT = 2;
  Dialog updateDialog;
  UpdateChecker.UpdateInfo updateInfo;
  String updateTitle;
  String apkUrl;
  String apkMd5;
  String apkFileName;
  Dialog progressDialog;
  private long contentLength;
  private PrefsStore prefs = null;
  /**
   * Set by startUpdate and cleared when the check fails, the download is stopped or rejected, or
   * the dialog is shown; UpdateManager will not replace this instance while it is set, and
   * stopIfIdle will not cancel it.
   */
  boolean updating = false;
  Context context;
  private Downloader.Request request;
  private AsyncWork.Task checkTask;
  private String savedMd5;
  /**
   * UpdateHandler uses Handler's no-argument constructor, which binds it to the looper of the
   * thread that creates this object, so its callbacks and the dialogs they open run there rather
   * than on the worker threads that post to it.
   */
  Handler handler = new UpdateHandler(this);

  public ApkUpdater(Context context) {
    this.context = context;
    // Prefs must be loaded before checkAndUpdate, because a download started later compares
    // against savedMd5.
    loadPrefs();
    checkAndUpdate(context);
  }

  private void loadPrefs() {
      prefs = PrefsStore.getInstance(context);
      savedMd5 = prefs.getString(UpdateManager.APK_MD5_KEY, "");
      updating = false;
  }

  private void checkAndUpdate(Context context) {
    // Both conditions must hold: with no network nothing starts, and on mobile data the check is
    // skipped entirely.
    if ((NetworkUtils.isNetworkAvailable(this.context)) && (NetworkUtils.isWifi(context)))
      startUpdate(); 
  }

  public void startUpdate() {
	this.updating = true;
    new Thread(new UpdateTask(this)).start();
  }

  public void showUpdateDialog(String title, String apkurl, String apkfilename,
			String apkmd5) {
	    // Returns without showing anything when the activity is gone or finishing, since the
	    // dialog cannot be attached to it then.
	    Activity activity = (Activity)this.context;
	    if ((activity == null) || (activity.isFinishing()))
	      return;
	    updateDialog = IntentHelper.createDialog(this.context,
	    		R.layout.dialog_update);
	    // Outside debug builds the dialog cannot be closed by back or an outside touch, so the
	    // install button is the only way out.
	    if (!Logger.isDebug()) {
	      this.updateDialog.setCancelable(false);
	      this.updateDialog.setCanceledOnTouchOutside(false);
	    }
	    Button button = (Button)this.updateDialog.findViewById(R.id.updatebtn);
	    button.setOnClickListener(new UpdateClickListener(this));
	    if (!this.updateDialog.isShowing()) {
	      this.updateDialog.show();
	    }
  }
  public void resumeUpdate(){
	  // Clearing the flag first lets UpdateManager replace this instance once the dialog is up.
	  this.updating = false;
	  showUpdateDialog(this.updateTitle,this.apkUrl,this.apkFileName,this.apkMd5);
  }
  
  public void checkLocalApk(String title, String apkurl, String apkfilename,
			String apkmd5) {
		// A complete copy whose MD5 matches, compared case-insensitively, skips the download; a
		// missing or mismatched file falls through to startDownloadApk, and doInBackground then
		// decides between resuming and restarting.
		String localfilname=IntentHelper.getStoragePath(context)+apkfilename;
		File file = new File(localfilname);
		Logger.info("FlieExists", file.exists()+"");
		if(file.exists()){
			String md5 = com.veltanor.utils.Md5Utils.getFileMd5(localfilname);
			if(md5.toLowerCase().equals(apkmd5.toLowerCase())){
				resumeUpdate();
				return;
			}
		} 
		startDownloadApk();
	}


  
  private void startDownloadApk(){
    // what = 1 selects the download branch of doInBackground; the URL travels as the first task
    // parameter.
    Message msg = Message.obtain();
    msg.what = 1;
    this.checkTask = new AsyncWork.Task(this, msg);
    TaskExecutor.execute(this.checkTask, this.apkUrl);
  }
	   


  @Override
  public void onPreExecute(Message message) {
  }
  @Override
  public Object doInBackground(AsyncWork.Task task, Message message, Object[] params) {
	 long startOffset=0;
    switch (message.what)
    {
    case 1:
      this.apkUrl = ((String)params[0]);
      long totalLength=Downloader.getContentLength(this.context, this.apkUrl, null);
      String apkPath=IntentHelper.getStoragePath(context)+apkFileName;
      Logger.info("filePath", apkPath);
      File file=new File(apkPath);
      boolean exists;
      // Resumes only when the file exists and the MD5 saved at the last start equals the one now
      // advertised, so a partial file of another version is never extended. Example: a 3 MB
      // partial file with an unchanged MD5 gives startOffset 3145728, and the request covers only
      // the bytes from there to totalLength.
      if (file.exists() && this.savedMd5.toLowerCase().equals(this.apkMd5.toLowerCase()))
      {
    	  startOffset=file.length();
              } else {
            	  if (file.exists()) {
            		  file.delete();
            	  }
            	  // Persisting the new MD5 before downloading lets a later run resume this same
            	  // file.
            	  savedMd5=this.apkMd5;
            	  Logger.info("downApkMd5", savedMd5 + "");
            	  exists = file.exists();
            	  Logger.info("BOOLEAN", exists+"");
            	  prefs.putString(UpdateManager.APK_MD5_KEY, savedMd5);
              }
      Logger.info("START", startOffset+"");
      Logger.info("END", totalLength+"");
      request = new Downloader.Request();
      request.context = this.context;
      request.url = apkUrl;
      request.listener = this;
      request.start = startOffset;
      request.end = totalLength;
      request.filePath = apkPath;
      
      // Progress comes back through onDownloadEvent; request is kept so cancelDownload can clear
      // its running flag.
      Downloader.start(request);

      return null;
    }
	return null;
  }

  @Override
  public void onProgressUpdate(Message message, Object[] params) {
	
  }

  @Override
  public void onPostExecute(Message message, Object result) {
	
  }

@Override
public void onDownloadEvent(Downloader.Worker worker, int event, Object data) {
	if (event == DownloadEvents.HTTP_LENGTH)
      {
    Logger.debug(TAG, "HTTP_LENGTH =" + data);
      contentLength = (Long) data;
      DataBalanceChecker dataBalanceChecker = DataBalanceChecker.getInstance();

      if (dataBalanceChecker.isUnlimited()) {
          // When the checker reports unlimited, the download still stops if the limit is -1 or the
          // length reaches it; otherwise the length is compared with the balance for the current
          // plan, so a 20 MB file against a 15 MB balance stops.
          if ((dataBalanceChecker.getDataLimit() == -1L)
                  || (contentLength >= dataBalanceChecker.getDataLimit())) {
              stopDownload();
              return;
          }
      }
      
      else {
          // 非無限量,若預估的檔案大小大於Plan以及目前所剩流量,則停止下載
          int plan = dataBalanceChecker.getPlan(this.context);
          long dataBalance = dataBalanceChecker.getDataBalance(plan);
          if (contentLength >= dataBalance) {
              stopDownload();
              return;
          }
      }
  }
	 if (event == DownloadEvents.FINISHED) {
         Logger.info(TAG, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
            String apkPath = IntentHelper.getStoragePath(context) + apkFileName;
            String md5 = com.veltanor.utils.Md5Utils.getFileMd5(apkPath);
            // A missing or mismatched checksum deletes the file, so no corrupt APK is offered or
            // resumed from, and ends the update without a dialog.
            if (md5 == null || this.apkMd5 == null
                    || !md5.toLowerCase().equals(this.apkMd5.toLowerCase())) {
                new File(apkPath).delete();
                this.updating = false;
                return;
            }
            // chmod 644 gives group and others read access to the APK before it is handed to the
            // installer.
            String cmd = "chmod 644 " + apkPath;
            DataBalanceChecker.getInstance().exec(cmd);
            // Message 7 makes UpdateHandler call resumeUpdate on the handler's thread, which shows
            // the dialog.
            handler.sendEmptyMessage(7);
     }
}
	private void stopDownload() {
        // Unlike cancelDownload alone, this also clears updating so the instance can be replaced.
        cancelDownload();
        this.updating = false;
    }

public boolean isUpdating() {
	return this.updating;
}

private void cancelDownload() {
    // The task is cancelled only while RUNNING; the transfer itself is halted through
    // request.running.
    if (checkTask != null
            && checkTask.getStatus() == AsyncTask.Status.RUNNING) {
        // 取消執行中的Task
        checkTask.cancel(true);
    }
    if (request != null) {
        // 通知下載執行緒中止作業
        request.running = false;
    }
}

/**
 * Called from UpdateManager; an update marked active is left running.
 */
public void stopIfIdle() {
    if (!updating) {
        cancelDownload();
    }
}

}
