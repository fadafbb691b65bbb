/*
 * Downloads a resource ZIP when the stored schedule calls for it, resumes partial downloads,
 * unzips it and hands the folder to the caller's handler. The constructor runs checkSchedule,
 * which decides from stored close and play times whether a fetch is due and, if so, starts
 * DownloadTask on a new thread. DownloadTask stores resourceInfo and extends savePath, then sends
 * message 110 to DownloadHandler, which calls verifyOrDownload. A ZIP with the right MD5 is
 * extracted at once; otherwise an AsyncWork task runs doInBackground to start the Downloader, and
 * the FINISHED event extracts it. notifyReady sends message 100 with savePath to callbackHandler.
 */
package com.veltanor.qqlock.stats;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.veltanor.qqlock.common.AppConfig;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ResourceDownloader implements DownloadEvents.Listener, AsyncWork.Callback {
	 private static final String TAG = ResourceDownloader.class
	            .getSimpleName();
	 private PrefsStore prefs;
	 /**
	  * DownloadHandler binds to the looper of the thread that constructs this object, so
	  * verifyOrDownload runs there.
	  */
	 Handler handler = new DownloadHandler(this);
	 UpdateChecker fetcher;
	 Context context;
	 boolean downloading = false;
	 /**
	  * Starts as the storage path and gains one subfolder per DownloadTask run; the ZIP is saved
	  * and extracted inside it.
	  */
	 String savePath;
	    private Downloader.Request request;
	    private AsyncWork.Task checkTask;

	    private boolean needsAds;
	    /**
	     * MD5 of the ZIP last started, persisted under DOWNLOAD_ZIP_MD5; a partial file is resumed
	     * only while it equals the server's MD5.
	     */
	    private String savedMd5;

		/**
		 * Receives message 100 with the extraction folder as obj.
		 */
		private Handler callbackHandler;
		UpdateChecker.UpdateInfo resourceInfo;

		public ResourceDownloader(Context context ,Handler callbackHandler){
			this.context=context;
			this.callbackHandler=callbackHandler;
			checkSchedule();
		}

		 private void checkSchedule() {
		        prefs = PrefsStore.getInstance(context);
		        savedMd5 = prefs.getString(AdvertLoader.DOWNLOAD_ZIP_MD5, "");
		        downloading = false;
		        savePath = IntentHelper.getStoragePath(context);
		        // closeTime uses the same yyyyMMddHH integer as now; the stored play times are
		        // hours and are compared with now%100.
		        int closeTime = prefs.getInt(AppConfig.getCloseTimeKey(), 0);
		        int times = prefs.getInt(AppConfig.getPlayCountKey(), 0);
		        Date date = new Date();
		        // 時間格式 yyyyMMddHH: /100 取日期, %100 取小時
		        DateFormat timeformat = new SimpleDateFormat("yyyyMMddHH");
		        int now = Integer.parseInt(timeformat.format(date));
		        Logger.debug(TAG, "closingTime = " + closeTime/100);
		        Logger.debug(TAG, "currentTime = " + now/100);
		        
		        int[] starttime = null;
		        // With no stored play times starttime stays null, which on a new day means a fetch
		        // is due at any hour.
		        if (times > 0) {
		            starttime = new int[times];

		            for (int i = 0; i < times; i++) {
		                starttime[i] = prefs.getInt(AppConfig.getPlayTimeKey(i), 0);
		                Logger.debug(TAG, "startTime[" + (i + 1) + "] = " + starttime[i]);
		            }
		        }
		        needsAds = false;
		        // On a different day from the last close, the first slot decides: hour 10 with
		        // starttime[0] = 8 sets needsAds. On the same day only later slots count, and one
		        // must lie after the close hour and at or before now: close 9, slots {8, 12}, now
		        // 13 gives 9 < 12 and 13 >= 12, so needsAds is true; at now 11 it stays false.
		        if (closeTime/100 != now/100) {
		            int hour = now%100;
		            if (starttime == null) {
		                needsAds = true;
		            } else {
		                if (hour >= starttime[0]) {
		                    needsAds = true;
		                }
		            }
		        } else {
		            if (times > 1 && starttime != null) {
		                int closeHour = closeTime%100;
		                int nowHour = now%100;
		                Logger.debug(TAG, "closingTime = " + closeHour);
		                Logger.debug(TAG, "currentTime = " + nowHour);
		                // Slot 0 is skipped here because it only triggers on a new day.
		                for (int i = 1; i < times; i++) {
		                    if (closeHour < starttime[i] && nowHour >= starttime[i]) {
		                        Logger.debug(TAG, "" + closeHour + "" + nowHour + "" + starttime[i]);
		                        needsAds = true;
		                        break;
		                    }
		                }
		            }
		        }
		        Logger.debug(TAG, "isAdvertisements = " + needsAds);

		        startIfNeeded(context);
		    }
		
	    private void startIfNeeded(Context context) {
	        // Only network availability is checked here; unlike ApkUpdater, mobile data is
	        // allowed.
	        if (needsAds && NetworkUtils.isNetworkAvailable(this.context)) {
	            // 符合廣告下載時段且網路已連線
	            startDownload();
	        } else {
	            Logger.debug(TAG, !needsAds ? ""
	                    : "");
	        }
	    }
	    protected void verifyOrDownload(String durl, String ZipName,String Md5) {
	        // savePath already includes the subfolder added by DownloadTask.
	        String zipPath=savePath+ZipName;
	        File file=new File(zipPath);
	        Logger.info("FlieExists", file.exists()+"");
	        // A matching ZIP is extracted without downloading; a mismatched or missing one starts
	        // the task, and doInBackground decides between resuming and a fresh start.
	        if (file.exists() && file.isFile()) {
	            if (com.veltanor.utils.Md5Utils.getFileMd5(zipPath).toLowerCase()
	                            .equals(Md5.toLowerCase())) {
	            	downloading = false;
	                notifyReady(); 
	                return; 
	            }  else {
	            	// ZIP 檔案存在但 MD5 不合,重新下載
	            	downloading = true;
	            	// what = 1 selects the download branch; doInBackground takes the URL and MD5
	            	// from resourceInfo.
	            	Message msg = Message.obtain();
	            	msg.what = 1;
	            	checkTask = new AsyncWork.Task(this, msg);
	            	TaskExecutor.execute(checkTask, durl);
	            	return;
	            }
	        } else {
	        	// ZIP 檔案不存在,重新下載
		    	downloading = true;
		    	Message msg = Message.obtain();
		    	msg.what = 1;
		    	checkTask = new AsyncWork.Task(this, msg);
		    	TaskExecutor.execute(checkTask, durl);
		    	return;
	        }
	    }
	 private void notifyReady() {
	    	// downloading stays true while extraction runs, so isDownloading reports it, and is
	    	// cleared once the callback message is sent.
	    	downloading = true;
	    	// 解壓縮檔案
	    	com.veltanor.qqlock.helper.ZipExtractor.unzip(savePath+resourceInfo.fileName, savePath);
	      // obtainMessage(100) targets callbackHandler, so the caller receives the folder on that
	      // handler's thread.
	      Message mg= callbackHandler.obtainMessage(100);
	      mg.obj=savePath;
	       callbackHandler.sendMessage(mg);
	       downloading = false;
	    }
	private void startDownload() {
		// Set before the thread starts so isDownloading is true while the update check runs.
		downloading = true;
        // 開始執行下載Task
        new Thread(new DownloadTask(ResourceDownloader.this)).start();
    }

	@Override
	public void onDownloadEvent(Downloader.Worker worker, int event,
			Object data) {
		if (event == DownloadEvents.HTTP_LENGTH)
          {
        Logger.debug(TAG, "HTTP_LENGTH =" + data);
	        long length;
	        int plan;
	        length = ((Long) data).longValue();
	        DataBalanceChecker checker = DataBalanceChecker.getInstance();
	        if (checker.isUnlimited())
	      {
	        // When the checker reports unlimited, the download stops if the limit is -1 or the
	        // length reaches it; otherwise a 20 MB file against a 15 MB plan balance stops.
	        // stopDownload clears downloading through cancelDownload.
	        if ((checker.getDataLimit() == -1L) || (length >= checker.getDataLimit()))
	        	stopDownload();
	        return ;
	         }
	        plan = checker.getPlan(this.context);
	        long balance = checker.getDataBalance(plan);
	        if (length >= balance){
	        	stopDownload();
	        }
	      }
		  // An error cancels the task and request and clears downloading; the partial file and
		  // saved MD5 remain, so a later run can resume it.
		  if (event == DownloadEvents.ERROR) {
              Logger.info(TAG, "");
              cancelDownload();
          }
		 if (event == DownloadEvents.FINISHED) {
             Logger.info(TAG, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
             // Completion goes straight to extraction and the message 100 callback.
             notifyReady();
         }
	}

	@Override
	public void onPreExecute(Message message) {

	}

	@Override
	public Object doInBackground(AsyncWork.Task task, Message message,
			Object[] params) {
	    long startOffset=0L;
		switch (message.what) {
	   case 1:
	       long totalLength=Downloader.getContentLength(context,resourceInfo.url, null);
	        String zipPath=savePath+resourceInfo.fileName;
	        Logger.info("filePath", zipPath);
	        File file=new File(zipPath);
	        //如果已下載 md5與上次相同 接続傳輸 否則新下載
	       boolean exists;
	       // Resume example: a 2 MB partial ZIP whose saved MD5 equals resourceInfo.md5 gives
	       // startOffset 2097152; if the server's MD5 changed, the file is deleted and the new MD5
	       // saved, so the download starts at 0.
	       if (file.exists() && savedMd5.toLowerCase().equals(resourceInfo.md5.toLowerCase())){
	          //續傳
	    	   startOffset=file.length();
	            } else {
	               //新下載
	                if (file.exists()) {
	                    file.delete();
	                }
	                savedMd5=resourceInfo.md5;
	                Logger.info("downApkMd5", savedMd5 + "");
	                exists = file.exists();
	                Logger.info("BOOLEAN", exists+"");
	                prefs.putString(AdvertLoader.DOWNLOAD_ZIP_MD5, savedMd5);
	            }
	       Logger.info("START", startOffset+"");
	       Logger.info("END", totalLength+"");
	     // 開始下載
            request = new Downloader.Request();
            request.context = context;   
            request.url=resourceInfo.url; 
            request.listener = this;
            request.start = startOffset;//start 
            request.end=totalLength;//end
            request.filePath = zipPath;
            // 開始下載
            Downloader.start(request);
		 default:
			  break;
		}
		return null;
	}
	
	@Override
	public void onProgressUpdate(Message message, Object[] params) {
		
	}

	@Override
	public void onPostExecute(Message message, Object result) {
		
	}
	 private void stopDownload() {
	        cancelDownload();
	    }
	 
	    public boolean isDownloading() {
	        return downloading;
	    }

	    /**
	     * Cancels only when no download is marked active.
	     */
	    public void stopIfIdle() {
	        if (!downloading) {
	            cancelDownload();
	        }
	    }
	    private void cancelDownload() {
	        if (checkTask != null
	                && checkTask.getStatus() == AsyncTask.Status.RUNNING) {
	            // 取消執行中的Task
	            checkTask.cancel(true);
	        }
	        if (request != null) {
	            // 通知下載執行緒中止作業
	            request.running = false;
	        }
	        // Clearing the flag here covers the stop, error and idle paths alike.
	        downloading = false;
	    }
	  
}
