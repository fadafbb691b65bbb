package app.ads;

class RetryRunnable implements Runnable{
    final AdOverlay overlay;

    RetryRunnable(AdOverlay overlay) {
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
