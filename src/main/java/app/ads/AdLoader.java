package app.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import java.io.File;

import org.json.JSONObject;

import app.config.util.JsonUtils;
import app.gif.SettingStrings;
import app.gif.StreamUtils;
import app.sdk.TaskRunner;
import app.sdk.core.common.config.net.task.download.AdDownloader;

/**
 * Shows one ad of the config as a dialog over the current activity.
 */
public class AdLoader {
    private final Context context;
    private final JSONObject adData;
    private final int adSize;
    private final AdCallback callback;
    // 0 no animation, 1 fade in, 2 zoom in (see AdManager.setMode)
    private int displayMode = -1;
    private boolean prepared = false;
    private AdOverlay overlay;

    public AdLoader(Context context, JSONObject adData, int adSize, AdCallback callback) {
        this.context = context;
        this.adData = adData;
        this.adSize = adSize;
        this.callback = callback;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Marks the loader as prepared before showing, so isPrepared() is already true while show()
     * runs.
     */
    public void load() {
        prepared = true;
        show();
    }

    /**
     * The dialog goes up before the image exists. The worker thread then fetches the image and
     * fills the overlay in. adSize and adData must be set before runOnWorker, because run() reads
     * them.
     */
    public AdHandle show() {
        overlay = new AdOverlay(context, null);
        overlay.adSize = adSize;
        overlay.setAdData(adData);
        overlay.setCallback(callback);
        overlay.dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        overlay.dialog.setCancelable(false);
        overlay.dialog.setContentView(overlay.getContentLayout());
        overlay.dialog.show();
        // the show time AdManager's interval rule reads
        AdManager.getInstance(context).prefs.edit().putLong(SettingStrings.loadConfigStringLowerY(), System.currentTimeMillis()).commit();
        if (displayMode > 0) {
            // Any mode above 0 other than fade zooms from the centre, since the pivot is at 0.5 of
            // the view's own size.
            Animation animation = displayMode == AdManager.MODE_FADE
                    ? new AlphaAnimation(0f, 1f)
                    : new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(500);
            overlay.getContentLayout().startAnimation(animation);
        }
        TaskRunner.runOnWorker(overlay);
        AdManager.getInstance(context).onAdShown(adSize);
        return new AdHandle(overlay);
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isReady() {
        // True only once the overlay has marked itself shown, which is later than the dialog
        // appearing.
        return overlay != null && overlay.shown;
    }

    public boolean isShowing() {
        // Already true while the image is still loading, and stays true until close() runs.
        return overlay != null && !overlay.closed;
    }

    /**
     * Drops an ad that is not up yet (on the main thread, as its views need).
     */
    public void cancel() {
        // cancel() has an effect only while the image is still loading. Once run() has cleared
        // closeOnTimeout, the posted TimeoutRunnable leaves the ad up.
        prepared = false;
        if (overlay != null) {
            new Handler(Looper.getMainLooper()).post(new TimeoutRunnable(overlay));
        }
    }

    /**
     * The local file of the ad's image in the wanted size (the other size when it has none),
     * downloaded first when it is not there yet; null when there is none.
     */
    static File fetchImage(Context context, JSONObject ad, int adSize) {
        // FLAG_OFF picks one size key and every other value picks the other, so the fallback key
        // is always the opposite one.
        String sizeKey = adSize == AdManager.FLAG_OFF ? SettingStrings.loadConfigStringLowerC() : SettingStrings.loadConfigStringAJ();
        String otherKey = adSize == AdManager.FLAG_OFF ? SettingStrings.loadConfigStringAJ() : SettingStrings.loadConfigStringLowerC();
        String imageUrlKey = SettingStrings.loadConfigStringLowerN();
        String url = JsonUtils.getString(JsonUtils.getObject(ad, sizeKey, null), imageUrlKey, "");
        if (url.equals("")) {
            url = JsonUtils.getString(JsonUtils.getObject(ad, otherKey, null), imageUrlKey, "");
        }
        if (url.equals("")) {
            return null;
        }
        // The file name comes from the url, so an image that was downloaded once is reused and not
        // fetched again. This does network I/O on the calling thread.
        File file = StreamUtils.getCacheFile(context, url);
        if (!file.exists() && !new AdDownloader(url, file).download()) {
            return null;
        }
        return file;
    }
}
