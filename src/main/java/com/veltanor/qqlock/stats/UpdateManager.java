/*
 * Lazily created holder that owns the current ApkUpdater and AdvertManager. restartAds cancels an
 * idle updater and builds a new AdvertManager; startUpdater replaces the updater, whose
 * constructor begins the check, unless one is mid-update; stopAll stops both.
 */
package com.veltanor.qqlock.stats;

import android.content.Context;
import android.widget.RelativeLayout;

public class UpdateManager
{
  /**
   * Prefs key under which ApkUpdater keeps the MD5 of the APK it last started downloading.
   */
  public static final String APK_MD5_KEY = "UPDATE_APK_MD5";
  private static UpdateManager instance = null;
  private Context context;
  private ApkUpdater updater;
  private AdvertManager adManager;

  public static UpdateManager getInstance()
  {
    if (instance == null)
      instance = new UpdateManager();
    return instance;
  }

  public void restartAds(Context context, RelativeLayout container, RelativeLayout topContainer) {
    this.context = context;
    if (this.updater != null)
      this.updater.stopIfIdle();
    this.adManager = new AdvertManager(this.context, container, topContainer);
  }

  public void startUpdater(Context context) {
    this.context = context;
    if(updater !=null){
    	if(!updater.isUpdating()){
    		 this.updater = new ApkUpdater(this.context);
    	}
    } else {
    	 this.updater = new ApkUpdater(this.context);
    }
    
   
  }

  public void stopAll() {
    if (this.updater != null)
      this.updater.stopIfIdle();
    if (this.adManager != null)
      this.adManager.stop();
  }
}
