/*
 * Shows a prepared overlay. It adds the content, plus the close button unless hidden, to the
 * container. It then brings the front view forward, starts a 5000 ms self-close and marks the
 * overlay shown.
 */
package app.ads;

import android.widget.LinearLayout;

import app.gif.SettingStrings;
import app.sdk.log.Logger;

class ShowRunnable implements Runnable{
    final AdOverlay overlay;

    ShowRunnable(AdOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        if (this.overlay.pendingCancel) {
            // The flag is reset so one cancel suppresses only one show.
            this.overlay.pendingCancel = false;
            return;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.overlay.container.addView(this.overlay.contentView, lp);
        if (!this.overlay.hideCloseButton) {
            this.overlay.container.addView(this.overlay.closeButton);
        }

        this.overlay.frontView.bringToFront();
        Logger.debug(SettingStrings.loadConfigStringK());
        this.overlay.schedulePopupSelfDestruction(5000);
        this.overlay.shown = true;
    }
}
