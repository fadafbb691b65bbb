/*
 * Closes the overlay when the timeout fires, but only if closeOnTimeout is set; errors are
 * printed.
 */
package app.ads;

class TimeoutRunnable implements Runnable{
    final AdOverlay overlay;

    TimeoutRunnable(AdOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        try {
            if (this.overlay.closeOnTimeout) {
                this.overlay.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
