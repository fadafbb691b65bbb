package app.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * The overlay's time limit: an overlay whose ad is not up by then is closed (on the main thread).
 */
class TimeoutTask extends TimerTask {
    final AdManager manager;

    TimeoutTask(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Reads the overlay when the timer fires, so it acts on whichever overlay is current at
        // that moment.
        AdOverlay overlay = this.manager.overlay;
        if (overlay != null) {
            // Runs on the Timer thread, so the close is posted to the main thread, where the views
            // live.
            new Handler(Looper.getMainLooper()).post(new TimeoutRunnable(overlay));
        }
    }
}
