/*
 * Click handler that closes its AdOverlay only when the clicked view is the overlay's close
 * button; errors are printed, not thrown.
 */
package app.ads;

import android.view.View;

class CloseClickListener implements View.OnClickListener{
    final AdOverlay overlay;

    CloseClickListener(AdOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        try {
            if (v == this.overlay.closeButton) {
                this.overlay.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
