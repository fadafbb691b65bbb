/*
 * One countdown tick for an overlay that is still open: it subtracts a second and updates the
 * label when showCountdown is set. While time remains it passes the remainder to
 * schedulePopupSelfDestruction; otherwise it shows 0 and closes.
 */
package app.ads;

class CountdownRunnable implements Runnable {
    final AdOverlay overlay; 
    final long remainingMillis;
    CountdownRunnable(AdOverlay overlay, long remainingMillis) {
        this.overlay = overlay;
        this.remainingMillis = remainingMillis;
    }

    @Override
    public void run() {
        try {
            long millis = this.remainingMillis - 1000;
            if (!this.overlay.closed) {
                if (millis > 0) {
                    // Example: 5000 ms gives 4000 and label 4; 1000 ms gives 0, which falls
                    // through to close.
                    int seconds = (int) millis / 1000;
                    if (this.overlay.showCountdown) {
                        this.overlay.updateCountdown(seconds);
                    }
                    this.overlay.schedulePopupSelfDestruction(millis);
                    return;
                }

                if (this.overlay.showCountdown) {
                    this.overlay.updateCountdown(0);
                }

                this.overlay.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
