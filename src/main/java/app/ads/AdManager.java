/*
 * Runs a rotating list of ads held in a cached JSON config. The config is fetched through
 * AdRequester and stored in SharedPreferences, or also in a DiskCache when storage is not ready. A
 * shared index steps through its ad array. Show requests first check that the minimum interval
 * since the last show has passed and that the cache is still fresh. A stale cache starts a fetch
 * on the main thread; otherwise an AdLoader or AdOverlay gets the current ad. After each show the
 * index advances, and past the last ad the cached data is cleared and a new fetch is requested.
 * getInstance lazily creates one shared instance, whose constructor registers a screen on/off
 * receiver.
 */
package app.ads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.crypto.HashUtil;
import app.config.debug.ErrorReporter;
import app.config.io.FileCopier;
import app.config.io.FileUtils;
import app.config.network.state.NetworkState;
import app.config.util.ArrayUtil;
import app.config.util.JsonUtils;
import app.gif.AdRequester;
import app.gif.ContextHolder;
import app.gif.ErrorCodes;
import app.gif.SettingStrings;
import app.gif.StorageNames;
import app.gif.StreamUtils;
import app.gif.check.PermissionChecker;
import app.sdk.TaskRunner;
import app.sdk.identity.IdStore;
import app.sdk.log.Logger;
import app.storage.cache.disk.DiskCache;

/**
 * Much of the rotation state (adIndex, lastShowTime, loading, cacheValid, autoFetch) is static, so
 * it is shared by every path through this class rather than held per call.
 */
public class AdManager {

    /**
     * Key under which saveConfig stores the whole config in DiskCache when external storage is not
     * ready.
     */
    public final String cacheKey = StorageNames.cacheKey();
    /**
     * JSON field in the stored config that holds the current ad index; saveConfig and onAdShown
     * write it and isCacheValid reads it back, so rotation resumes where it stopped.
     */
    private final String indexKey = SettingStrings.loadConfigStringLowerV();
    protected SharedPreferences prefs;
	private static AdManager instance;
    /**
     * Minimum seconds between shows. applyConfig loads it from the config, tryShow reloads and
     * clamps it only when it is 0, and loadAd raises anything below 10 to 10.
     */
    private int showInterval = 10;
    private final int minInterval = 10;
    /**
     * Window in milliseconds after startLoad during which isAdReady reports ready without asking
     * the loader.
     */
    private final long readyDelay = 2000;
    /**
     * Set by fetchConfig for the length of a request; requestConfig returns early while it is
     * true, so a second request is dropped rather than queued.
     */
    private boolean requestInProgress = false;
	private AdLoader loader;
    boolean showEnabled = true;

    /**
     * Chooses which banner size saveConfig prefers: 0 selects the primary size key, any other
     * value the secondary one.
     */
    int adSize = 0;
    /**
     * Lifetime of the cached config in seconds; applyConfig replaces zero or negative values with
     * 3600.
     */
    private int cacheSeconds = 3600;
	/**
	 * Length of the ad array; onAdShown wraps the index back to 0 when it reaches this count.
	 */
	private int adCount = 0;
	private Timer timer;

    protected TimerTask timerTask;
    public static final int MODE_NONE = 0;
    public static final int MODE_FADE = 1;
    public static final int MODE_ZOOM = 2;

    protected static final String DEFAULT_PREFS_NAME = StorageNames.defaultPrefsName();
    protected static final String OPT_OUT_PREFS_NAME = StorageNames.optOutPrefsName();
	protected static final String LAST_UPDATE_KEY = SettingStrings.loadConfigStringLowerAM();
    /**
     * Chosen in the constructor by the opt-out state; saveConfig also locks on this string.
     */
    protected static String prefsName = OPT_OUT_PREFS_NAME;

    protected String pendingData;

    /**
     * Loaded from prefs before each interval check in tryShow and loadAd.
     */
    private static long lastShowTime =0;
    /**
     * Set by startLoad and compared against readyDelay in checkReady.
     */
    private static long loadStartTime =0;
    protected static boolean cacheValid = false;
    public static String label = "";
    /**
     * Keeps tryShow from starting a second load while one is pending; every failure path clears
     * it.
     */
    protected static boolean loading = false;
    /**
     * When false, refreshConfig fetches only on forced requests; it comes from the config's
     * disabled flag being 0.
     */
    protected static boolean autoFetch = true;
    /**
     * Position of the current ad in the config's array, shared by currentAd, saveConfig and
     * onAdShown.
     */
    private static int adIndex = 0;
	public static final int FLAG_ON = 1;
	public static final int FLAG_OFF = 0;
    protected String configValue = "";
    protected String extraValue = "";

	public static int levelLow = FLAG_OFF;
	public static int levelMid = FLAG_ON;
	public static int levelHigh = 2;
	/**
	 * Passed to each loader in startLoad; -1 until setMode is called.
	 */
	private int displayMode = -1;
    protected AdOverlay overlay;
	private final String autoFetchKey = SettingStrings.loadConfigStringD();
    private final String primarySizeKey = SettingStrings.loadConfigStringLowerC();
    private final String secondarySizeKey = SettingStrings.loadConfigStringAJ();
    private final String imageUrlKey = SettingStrings.loadConfigStringLowerN();
    private final String requestParamKey = SettingStrings.loadConfigStringAD();
    private final String requestExtraKey = SettingStrings.loadConfigStringAG();
    private final String disabledKey = SettingStrings.loadConfigStringAK();
    private final String cacheTimeKey = SettingStrings.loadConfigStringLowerW();
    private final String intervalKey = SettingStrings.loadConfigStringLowerK();
    private final String configValueKey = SettingStrings.loadConfigStringLowerG();

    /**
     * Every step sits in one try block, so an exception leaves the later fields unset; for example
     * prefs stays null, which onResume checks for.
     */
    private AdManager(Context context) {
		try {		
            this.context = context;
            if(IdStore.isOptOut()){
                prefsName = OPT_OUT_PREFS_NAME;
            }else{
                prefsName = DEFAULT_PREFS_NAME;
            }

            ContextHolder.init(context);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            // The receiver is registered on the application context so it outlives any activity;
            // release unregisters it.
            context.getApplicationContext().registerReceiver(screenReceiver, intentFilter);

            // Appends the package name to the content scheme that saveConfig later uses through
            // resolveUri.
            UriHelper.initAuthority(context);
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            // Loads previously stored data from prefs so the cache lifetime and show interval
            // apply before any fetch.
            applyConfig(null);                    
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Not synchronized. Any Throwable from construction is swallowed, so instance stays null and
	 * null is returned.
	 */
	public static AdManager getInstance(Context context) {
        try {
            if (instance == null) {
                instance = new AdManager(context);        
            }
        } catch (Throwable e) {}
		return instance;
	}

	/**
	 * Starts an asynchronous config fetch unless one is already running. Source is passed through
	 * unchanged: 0 from tryShow and onResume, 1 from showOverlay and showInActivity.
	 */
	private void requestConfig(boolean force, int source, AdCallback callback) {
        try {
            if (requestInProgress)
                return;
        } catch (Throwable e) {		
            Logger.errorWithCause(SettingStrings.loadConfigStringAE(), e);
            return;
        }
        try {
            // the fetch task has to be started from the main thread
    		if (Looper.getMainLooper() == Looper.myLooper()) {
    			new FetchTask(this, context, force, callback, source).execute();

    		} else {
    			new Handler(Looper.getMainLooper()).post(new FetchRunnable(this, force, callback, source));
    		}
        } catch (Throwable e) {}
	}

    /**
     * The code is only logged; both the caller's callback and the current overlay, when present,
     * are told of the failure.
     */
    void notifyFailure(AdCallback callback, int code) {
        Logger.debug(SettingStrings.loadConfigStringLowerJ() + code);
        if(callback != null){
            callback.onAdFailed();
        }
        if (overlay != null)
            overlay.onLoadFailed();
    }

	/**
	 * With reloadInterval set, the stored interval (default 10) is re-read before fetching.
	 * Nothing happens unless force or autoFetch is true.
	 */
	private void refreshConfig(boolean reloadInterval, boolean force, int source) {
        if (force || autoFetch){
            if (reloadInterval){
                showInterval = prefs.getInt(SettingStrings.loadConfigStringAX(), 10);
            }
            requestConfig(force, source, null);
        }
	}

    /**
     * Field initializers run before the constructor body, so this receiver already exists when the
     * constructor registers it.
     */
    private final BroadcastReceiver screenReceiver = new ScreenReceiver(this);

    /**
     * Returns false until a loader exists and is prepared. For example, with adRunningCheck set, a
     * call 1500 ms after startLoad returns true; at 2500 ms it defers to loader.isReady().
     */
    private boolean checkReady(boolean adRunningCheck) {
        boolean ready = false;
        if (loader != null && loader.isPrepared()) {
            long elapsedTime = System.currentTimeMillis() - loadStartTime;
            // shortly after a load was started the ad counts as ready
            if (adRunningCheck && elapsedTime <= readyDelay) {
                ready = true;
            }
            else {
                ready = loader.isReady();            
            }
                    
        }
        return ready;
    }
	
	/**
	 * Example: with showInterval 10 and a last show 4000 ms ago, 4000 is at most 10000, so the
	 * callback fails. A non-positive elapsed time, where the stored time is now or later, is let
	 * through.
	 */
	private void tryShow(Context context, AdCallback callback) {
        lastShowTime = prefs.getLong(SettingStrings.loadConfigStringLowerY(), 0);
        long sinceLastShow = System.currentTimeMillis() - lastShowTime;
        if (sinceLastShow <= 0 || sinceLastShow > showInterval * 1000) {
            if (sinceLastShow > 10) {
                loading = false;
            }
            if (!loading) {
                loading = true;
                this.context = context;
                Logger.debug(SettingStrings.loadConfigStringLowerAZ());
                // A configured interval of 0 is replaced by the stored value and clamped to at
                // least 10.
                if (showInterval == 0) {
                    showInterval = prefs.getInt(SettingStrings.loadConfigStringAX(), 10);
                    showInterval = showInterval >= 10 ? showInterval : 10;
                }
                // Besides checking expiry, this reloads cachedData, adCount and adIndex from
                // prefs.
                cacheValid = isCacheValid(0);
                if (!cacheValid) {
    				Logger.debug(SettingStrings.loadConfigStringAC());
    				requestConfig(true, 0, callback);
                    // The fetch runs asynchronously, so loading is cleared at once and a later
                    // call can try again.
                    loading = false;
                } else {
                    startLoad(context, callback);
                }
            }
        } else {
            Logger.debugFormat(SettingStrings.loadConfigStringX(), showInterval);
            if(callback != null){
                callback.onAdFailed();
            }
            loading = false;
        }
	}
	
    /**
     * Cancels any previous task so only the latest TimeoutTask is pending. The timer is created
     * lazily, fires after timeoutDelay ms (default 3000) and is cancelled in release.
     */
    private void scheduleTimeout() {
        try {
            if (this.timer == null)
                this.timer = new Timer();
            if (this.timerTask != null)
                this.timerTask.cancel();
            this.timerTask = new TimeoutTask(this);
            this.timer.schedule(this.timerTask, timeoutDelay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the ad at adIndex. When the index is past the end of a non-empty array it resets to
     * 0: with 3 ads and index 5, the first ad is returned and adIndex becomes 0. It returns null
     * when the array is empty or missing.
     */
    private JSONObject currentAd() {
        JSONObject json = JsonUtils.parse(this.cachedData);
        JSONArray arr = JsonUtils.getArray(json, SettingStrings.loadConfigStringAR(), new JSONArray());
        JSONObject ajo = null;
        if (arr.length() > adIndex) {
            ajo = JsonUtils.getObjectAt(arr, adIndex, new JSONObject());
        } else if (arr.length() > 0) {
			adIndex = FLAG_OFF;
            ajo = JsonUtils.getObjectAt(arr, adIndex, new JSONObject());
        }
        return ajo;
    }

    /**
     * unregisterReceiver throws if the receiver is not registered; that is swallowed so release
     * can continue.
     */
    private void unregisterReceiver() {
        try {
            if (screenReceiver != null)
                context.getApplicationContext().unregisterReceiver(screenReceiver);
        } catch (Throwable e) {}
    }

    /**
     * Performs the request synchronously on the calling thread. It returns the raw body on success
     * and an empty string on any failure. The outer catch swallows everything, so the
     * requestInProgress reset at the end always runs.
     */
    String fetchConfig() {
        String body = "";
        try{
        setRequestInProgress(true);        
		JSONObject json = null;            
        try {
            json = new JSONObject();
            // The request carries two fixed parameters, with values 1 and 2.
            json.put(requestParamKey, 1);
            json.put(requestExtraKey, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        body = AdRequester.request(context, json);
        JSONObject response = JsonUtils.parse(body);
        int resultCode = JsonUtils.getInt(response, "", -1);
        // Success needs a non-empty body and a result code of 0; the config is then applied,
        // timestamped and saved in that order.
        if (!ArrayUtil.isEmpty(new String[] { body }) && resultCode == 0) {
            applyConfig(response);
            Logger.debug(SettingStrings.loadConfigStringAH());
            
    		SharedPreferences.Editor edit = prefs.edit();
    		// This timestamp is what isCacheValid measures expiry against.
    		edit.putLong(LAST_UPDATE_KEY, System.currentTimeMillis());
    		edit.commit();
            saveConfig(context, body);
            
    		String img = JsonUtils.getString(response, "", "");
            // If the image is not yet in the external folder under its hashed name, the folder is
            // cleared and the cached image is copied in under that name. A failed copy deletes
            // both the source and the destination, so neither is kept.
            if (!new File(Environment.getExternalStorageDirectory() + File.separator + StreamUtils.baseDir + SettingStrings.loadConfigStringL() + File.separator + HashUtil.hash(img)).exists()) {
        		FileUtils.delete(
        			new File(
        				Environment.getExternalStorageDirectory() + 
        				File.separator + 
        				StreamUtils.baseDir + 
        				SettingStrings.loadConfigStringL() + 
        				File.separator ));

        		File imageFile = StreamUtils.getCacheFile(context, img);
                if (imageFile.exists()) {
                	String destName = 
                			Environment.getExternalStorageDirectory() + 
                			File.separator + 
                			StreamUtils.baseDir + 
                			SettingStrings.loadConfigStringL() + 
                			File.separator + 
                			HashUtil.hash(img);
                	
            		if (!FileCopier.copy(imageFile, destName)) {
            			FileUtils.delete(imageFile);            			
            			FileUtils.delete(new File(destName));
            		}
            	}
            }
        } else { 
            String msg = ErrorCodes.describe(resultCode);
            // The body is cleared so the caller sees a failure.
            body = "";
            Logger.debugFormat(SettingStrings.loadConfigStringJ(), resultCode, msg);
        }
        }catch(Throwable t){}
        setRequestInProgress(false);
        return body;
    }

	public long getLastFetchTime() {
		return lastFetchTime;
	}

	/**
	 * Takes effect at the next scheduleTimeout.
	 */
	public void setTimeoutDelay(int delay) {
        this.timeoutDelay = delay;
	}

	/**
	 * Static, so the value is shared across instances; it is only read and written through this
	 * getter and setter.
	 */
	public void setLastFetchTime(long lastFetchTime) {
        AdManager.lastFetchTime = lastFetchTime;
	}

    /**
     * Resets adSize to 0 (primary banner) and activityMode to false, and arms the timeout before
     * loading. A fresh cache loads at once; otherwise a fetch runs with source 1. Exceptions are
     * swallowed.
     */
    public void showOverlay(Context context, AdOverlay overlay, AdCallback callback) {
        try {
            if (overlay != null) {
                overlay.setCallback(callback);
            }
            cacheValid = isCacheValid(0);
            this.adSize = 0;
            this.activityMode = false;
            scheduleTimeout();
            this.overlay = overlay;
            if (cacheValid) {
                loadInto(this.overlay, callback);
            } else {
                Logger.debug(SettingStrings.loadConfigStringLowerAY());
                requestConfig(true, 1, callback);
            }
        } catch (Exception e) {

        }
    }

    public void show(Context context, AdCallback callback) {
        tryShow(context, callback);
    }

    public void showInActivity(Context context, Class<?> activityClass) {
        try {
            // Connectivity is checked on the stored context, not on the argument.
            if (!NetworkState.isConnected(this.context)) {
                Logger.debug(SettingStrings.loadConfigStringY());
            } else {
                cacheValid = isCacheValid(0);
                this.overlay = new AdOverlay(context, activityClass);
                this.adSize = 0;
                this.activityMode = true;
                scheduleTimeout();
                if (cacheValid) {
                    showInContentView(context);
                } else {
                    Logger.debug(SettingStrings.loadConfigStringLowerAY());
                    // cacheValid is false on this branch, so refreshConfig does not reload the
                    // interval and fetches because force is true.
                    refreshConfig(cacheValid, true, 1);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * A network type of -1 counts as no connection and fails with code -1. Otherwise the overlay
     * gets the current ad and runs on a worker, and onAdShown advances the index right away
     * instead of waiting for the overlay to appear.
     */
    void loadInto(AdOverlay overlay, AdCallback callback) {
        ContextHolder.init(context);
        if (NetworkState.getNetworkType(this.context) == -1) {
            notifyFailure(callback, -1);
        } else {
            try {
                JSONObject ajo = currentAd();
                cacheValid = isCacheValid(0);
                overlay.setAdData(ajo);                 
                TaskRunner.runOnWorker(overlay);
                onAdShown(0);
            } catch (Exception e) {

            }
        }
    }

    /**
     * A null argument means the config is read from the stored data in prefs. The cache lifetime
     * falls back to 3600, the interval to 10, and autoFetch to on. The last two are written back
     * to prefs for onResume and refreshConfig.
     */
    protected void applyConfig(JSONObject json) {
        try {
            if (json == null) {
                this.cachedData = prefs.getString("data", "");
				if(!ArrayUtil.isEmpty(new String[]{this.cachedData})){
					json = JsonUtils.parse(this.cachedData);
				}
            }

            cacheSeconds = JsonUtils.getInt(json, cacheTimeKey, 3600);                
            if (cacheSeconds <= 0) cacheSeconds = 3600;

            showInterval = JsonUtils.getInt(json, intervalKey, 10);
            
            // True only when the disabled flag is 0, which is also its default.
            autoFetch = JsonUtils.getInt(json, disabledKey, 0) == 0;
            this.configValue = JsonUtils.getString(json, configValueKey, SettingStrings.loadConfigStringLowerA());

            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean(autoFetchKey, autoFetch);
            edit.putInt(SettingStrings.loadConfigStringAX(), showInterval);
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRequestInProgress(boolean inProgress) {
        this.requestInProgress = inProgress;
    }

    /**
     * Locks both the instance and the prefsName string. It returns false for a non-zero result
     * code, an empty ad array, or any exception. When storage is not ready, the whole JSON is
     * marked with cache 1 and kept in DiskCache and prefs. Otherwise only the ad at adIndex is
     * annotated and stored.
     */
    protected synchronized boolean saveConfig(Context context, String config) {
        boolean saved = true;
        synchronized (prefsName) {
            JSONObject json = JsonUtils.parse(config);
            if (JsonUtils.getInt(json, "", -1) == 0) {
                try { 
                    json.put(indexKey, adIndex);
                    if (!StreamUtils.isStorageReady()) {
                        json.put("cache", 1);
                        // The TTL is in milliseconds: 3600 s gives 3,600,000 ms. The L keeps the
                        // multiplication in long.
                        DiskCache.getInstance(context).put(this.cacheKey, json.toString(), cacheSeconds * 1000L);
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putString("data", json.toString());
                        edit.commit();
                    } else {
                        JSONArray jarray = JsonUtils.getArray(json, SettingStrings.loadConfigStringAR(), null);
                        if (jarray == null || jarray.length() == 0) {
                            saved = false;
                        } else {
                            adCount = jarray.length();
                            JSONObject jsonObject = JsonUtils.getObjectAt(jarray, adIndex, null);
                            if (jsonObject != null) {
                                // adSize 0 picks the primary size and anything else the secondary;
                                // if the chosen banner has no image URL, the other size is used.
                                String bannerSize = secondarySizeKey;
                                if (adSize == FLAG_OFF) {
                                    bannerSize = primarySizeKey;
                                }
                                JSONObject banner = JsonUtils.getObject(jsonObject, bannerSize, new JSONObject());
                                String imgUrl = JsonUtils.getString(banner, imageUrlKey, "");
                                // fall back to the other size when this one has no image
                                if (imgUrl == null || imgUrl.equals("")) {
                                    if (bannerSize.equals(primarySizeKey)) {
                                        bannerSize = secondarySizeKey;
                                    } else {
                                        bannerSize = primarySizeKey;
                                    }
                                    banner = JsonUtils.getObject(jsonObject, bannerSize, new JSONObject());
                                    imgUrl = JsonUtils.getString(banner, imageUrlKey, "");
                                }
                                banner.put("uri", UriHelper.resolveUri(StreamUtils.getCacheFile(context, imgUrl).getName()));
                                jsonObject.put(bannerSize, banner);                                
                            	// The gif flag is 1 when the URL contains ".gif" anywhere,
                            	// otherwise 0.
                            	if (imgUrl.contains(".gif")) {
                            		jsonObject.put(
                            			"gif", 
                            			FLAG_ON
                            		);
                            	} else {
                            		jsonObject.put(
                            			"gif", 
                            			FLAG_OFF
                            		);
                            	}
                            }
                            // Replaces the entry at adIndex with the annotated object.
                            jarray.put(adIndex, jsonObject);
                            json.put(SettingStrings.loadConfigStringAR(), jarray);
                            SharedPreferences.Editor edit = prefs.edit();
                            edit.putString("data", json.toString());
                            // cachedData is refreshed only in this branch; the storage-not-ready
                            // branch updates prefs alone.
                            this.cachedData = json.toString();
                            edit.commit();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    saved = false;
                } catch (Exception e2) {
                    ErrorReporter.report("", this, e2);
                    saved = false;
                }
            } else {
                saved = false;
            }
            return saved;
        }
    }

    /**
     * Synchronous counterpart of tryShow that returns the loader's handle, or null on every
     * failure. It fetches inline when nothing is cached. It refuses while a loader is showing or
     * before the interval has passed.
     */
    public AdHandle loadAd(Context context, AdCallback callback) {
    	AdHandle task = null;
        try {
            ContextHolder.init(context);
            if (NetworkState.getNetworkType(context) == -1) {
                Logger.debug(SettingStrings.loadConfigStringY());
                if(callback != null){
                    callback.onAdFailed();
                }
            } else {
                Logger.debug(SettingStrings.loadConfigStringI());
                if (ArrayUtil.isEmpty(new String[] { this.cachedData }))
                    fetchConfig();
                JSONObject ajo = currentAd();
                if (ajo == null) {
                    Logger.debug(SettingStrings.loadConfigStringA());
                    loading = false;
                    if(callback != null){
                        callback.onAdFailed();
                    }
                } else {
                    if (loader != null && loader.isShowing()) {
                        Logger.debug(SettingStrings.loadConfigStringLowerAI());
                        if(callback != null){
                            callback.onAdFailed();
                        }
                    } else {
                        lastShowTime = prefs.getLong(SettingStrings.loadConfigStringLowerY(), 0);
                        long sinceLastShow = System.currentTimeMillis() - lastShowTime;
                        if (showInterval < 10) {
                            showInterval = 10;
                        }
                        // The check is strict here: with showInterval 10, exactly 10000 ms since
                        // the last show passes here but fails in tryShow.
                        if (sinceLastShow < showInterval * 1000) {
                            Logger.debugFormat(SettingStrings.loadConfigStringX(), showInterval);
                            if(callback != null){
                                callback.onAdFailed();
                            }
                        } else{
                            loader = new AdLoader(context, ajo, adSize, callback);
                            task = loader.show();
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return task;
    }
	
	/**
	 * Affects the banner choice in the next saveConfig and the next AdLoader.
	 */
	public void setAdSize(int adSize) {
		if (adSize != this.adSize) {
            this.adSize = adSize;
		}
	}

    public void show(Context context) {
        tryShow(context, null);
    }

    public void cancelLoad() {
        if (loader != null) {
            loader.cancel();
        }
    }

    /**
     * autoFetch is re-read from prefs, defaulting to true. A fetch is then requested whenever
     * autoFetch is on, whether or not the cache is still valid; a valid cache only adds an
     * interval reload.
     */
    public void onResume() {
        try {
            if(prefs != null){
                autoFetch = prefs.getBoolean(autoFetchKey, true);
            }
            cacheValid = isCacheValid(0);
            Logger.debug(SettingStrings.loadConfigStringG());
            refreshConfig(cacheValid, false, 0);
        } catch (Throwable e) {              
        }
	}
	
	/**
	 * Example: with adCount 3 and adIndex 2, the index becomes 3, which is at least 3, so it wraps
	 * to 0, the stored data is cleared, and an unforced refresh follows. Otherwise the new index
	 * is persisted and NextAdRunnable runs on a worker with the given size.
	 */
	public void onAdShown(int adSize) {
        adIndex++;
		boolean shouldRenew = false;
		if (adIndex >= adCount) {
            adIndex = FLAG_OFF;
			shouldRenew = true;
		}
		JSONObject jo = JsonUtils.parse(this.cachedData);
		if (jo != null) {
            try {
                // The index is written into the cached JSON so isCacheValid restores it later.
                jo.put(indexKey, adIndex);
            }catch (JSONException e) {
                e.printStackTrace();
            }
            this.cachedData = jo.toString();
        }
		// after the last ad the cached config is dropped and fetched again
		if (shouldRenew) {
			SharedPreferences.Editor edit = prefs.edit();
            edit.putString("data", "");
            edit.commit();
            this.cachedData = "";
            refreshConfig(false, false, 0);
		} else {
			SharedPreferences.Editor ed = prefs.edit();
			ed.putString("data", cachedData);
			ed.commit();
			TaskRunner.runOnWorker(new NextAdRunnable(this, adSize));
		}
	}
	
	/**
	 * Counts a just-started load as ready; isAdReadyNow always asks the loader.
	 */
	public boolean isAdReady() {
		return checkReady(true);
	}

    public boolean isAdReadyNow() {
        return checkReady(false);
    }

    /**
     * Only source 0 is handled; any other value returns false. Example: with cacheSeconds 3600 and
     * an update 3,700,000 ms ago, the cache is expired. When usable, adCount and adIndex are
     * reloaded as a side effect. Errors are reported and give false.
     */
    protected boolean isCacheValid(int source) {
        boolean usable = false;
        try {
            long lastUpdateTime = prefs.getLong(LAST_UPDATE_KEY, 0);
            switch (source) {
                case 0:
                    this.cachedData = prefs.getString("data", "");
                    if ((System.currentTimeMillis() - lastUpdateTime > cacheSeconds * 1000L) ||
                     ArrayUtil.isEmpty(new String[] { this.cachedData })){
                        break;
                    }
                    JSONObject json = JsonUtils.parse(this.cachedData);
                    adCount = JsonUtils.getArray(json, SettingStrings.loadConfigStringAR(), new JSONArray()).length();
                    adIndex = JsonUtils.getInt(json, indexKey, FLAG_OFF);
                    usable = true;
                    break;
                default:
                    break;
            }
        } catch (Throwable t) {
            ErrorReporter.report("", this, t);
            t.printStackTrace();
        }
        
        return usable;
    }

    public void setMode(int mode) {
        // Values 0 to 2 are kept, and anything outside becomes MODE_ZOOM: setMode(5) and
        // setMode(-1) both give 2.
        this.displayMode = mode <= -1 || mode >= 3 ? MODE_ZOOM : mode;
	}

    /**
     * The context must be an Activity. Its layout is replaced by the overlay's, and the ad loads
     * with no callback.
     */
    void showInContentView(Context context) {
        ((Activity) context).setContentView(overlay.getContentLayout());
        loadInto(overlay, null);
    }

    /**
     * A disabled show clears loading silently, without a callback. An empty ad also clears the
     * stored data, so the next isCacheValid fails and a fetch follows.
     */
    protected void startLoad(Context context, AdCallback callback) {
        ContextHolder.init(context);
        if (NetworkState.getNetworkType(context) == -1) {
            Logger.debug(SettingStrings.loadConfigStringY());
            if(callback != null){
                callback.onAdFailed();
            }
            loading = false;
        } else if (!showEnabled) {
            loading = false;
        } else {
            // Starts the readyDelay window used by isAdReady.
            loadStartTime = System.currentTimeMillis();
            try {
                JSONObject ajo = currentAd();
                if (ajo == null) {
                    Logger.debug(SettingStrings.loadConfigStringA());
                    loading = false;
                    if(callback != null){
                        callback.onAdFailed();
                    }
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putString("data", "");
                    edit.commit();
                } else {
                    loader = new AdLoader(context, ajo, adSize, callback);
                    loader.setDisplayMode(this.displayMode);
                    loader.load();
                }
            } catch (Throwable t) {
                t.printStackTrace();
                loading = false;
            }
        }
    }

    /**
     * Unregisters the screen receiver, stops the timeout timer, and hands the remaining cleanup to
     * ReleaseRunnable on a worker.
     */
    public void release() {
        checkReady(false);
        unregisterReceiver();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        TaskRunner.runOnWorker(new ReleaseRunnable(this));
    }

    /**
     * Delay in milliseconds for scheduleTimeout, changed through setTimeoutDelay.
     */
    private int timeoutDelay = 3000;
    protected static long lastFetchTime = 0; 
    Context context;
	/**
	 * JSON text of the current config; it becomes empty once rotation reaches the end of the
	 * array.
	 */
	protected String cachedData;
    /**
     * Set true by showInActivity and false by showOverlay.
     */
    boolean activityMode = false;

    /**
     * Delegates to PermissionChecker with the stored context.
     */
    public boolean isEnabled() {
        return PermissionChecker.checkAll(context, false);
    }
}
