/*
 * Builds a full-size ad view and drives it across threads. run() works on a worker thread: it
 * fetches and decodes the ad image through AdLoader.fetchImage. On failure it tells the callback
 * and posts a TimeoutRunnable to the main looper. On success it sets the bitmap and posts a
 * ShowRunnable. close() is guarded by the closed flag, so only its first call takes effect.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.json.JSONObject;

/**
 * A full-size ad: the image, a close button and a countdown. run() (on a worker) gets the image
 * and puts the ad up; when it closes, fails or times out, the target activity is opened and
 * the host activity finished (or the dialog dismissed).
 */
public class AdOverlay implements Runnable {
    final Context context;
    final Class<?> targetClass;
    final Handler handler;
    AdCallback callback;
    JSONObject adData;
    /**
     * Passed to AdLoader.fetchImage to choose the image size key; AdLoader sets it before the
     * worker calls run().
     */
    int adSize = 0;
    Dialog dialog;

    ViewGroup container;
    View contentView;
    View closeButton;
    View frontView;

    public boolean hideCloseButton = false;
    public boolean showCountdown = true;
    boolean closeOnTimeout = true;
    /**
     * Set once by close(); AdLoader.isShowing reads it, and a second close() returns at once.
     */
    boolean closed = false;
    /**
     * Read by AdLoader.isReady, and by onLoadFailed and close() to tell whether the ad was up yet.
     */
    boolean shown = false;
    boolean pendingCancel = false;

    public AdOverlay(Context context, Class<?> targetClass) {
        this.context = context;
        this.targetClass = targetClass;
        // Bound to the main looper, so work posted from run()'s worker thread reaches the views on
        // the UI thread.
        this.handler = new Handler(Looper.getMainLooper());

        FrameLayout layout = new FrameLayout(context);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageView close = new ImageView(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        close.setOnClickListener(new CloseClickListener(this));
        TextView countdown = new TextView(context);
        countdown.setTextColor(Color.WHITE);
        layout.addView(countdown, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));

        this.container = layout;
        this.contentView = image;
        this.closeButton = close;
        this.frontView = countdown;
    }

    public View getContentLayout() {
        return container;
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public void setAdData(JSONObject adData) {
        this.adData = adData;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            File file = AdLoader.fetchImage(context, adData, adSize);
            if (file != null) {
                bitmap = BitmapFactory.decodeFile(file.getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null bitmap covers no image url, a failed download, an undecodable file and an
        // exception caught above.
        if (bitmap == null) {
            if (callback != null) {
                callback.onAdFailed();
            }
            // The failure close touches views, so it is posted to the main-thread handler rather
            // than run here on the worker.
            handler.post(new TimeoutRunnable(this));
            return;
        }
        // not attached yet, so it may be set here
        ((ImageView) contentView).setImageBitmap(bitmap);
        closeOnTimeout = false;
        handler.post(new ShowRunnable(this));
    }

    void schedulePopupSelfDestruction(long millis) {
        // The first tick comes one second after this call; the remaining time travels inside the
        // CountdownRunnable.
        handler.postDelayed(new CountdownRunnable(this, millis), 1000);
    }

    void updateCountdown(int seconds) {
        ((TextView) frontView).setText(String.valueOf(seconds));
    }

    /**
     * Once the ad is shown, a later load failure leaves it on screen.
     */
    public void onLoadFailed() {
        if (!shown) {
            close();
        }
    }

    void close() {
        if (closed) {
            return;
        }
        closed = true;
        if (!shown) {
            // Marks a close that happened before the ad was shown.
            pendingCancel = true;
        }
        container.setVisibility(View.GONE);
        if (dialog != null) {
            dialog.dismiss();
        }
        // AdLoader creates overlays with a null target class, so for those the dialog is only
        // dismissed.
        if (targetClass != null) {
            context.startActivity(new Intent(context, targetClass));
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }
}
