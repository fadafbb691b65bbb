/*
 * Stops the manager's timer task when one exists, then cancels the current ad load.
 */
package app.ads;

class ReleaseRunnable implements Runnable {
    final AdManager manager;

    ReleaseRunnable(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (this.manager.timerTask != null) {
            this.manager.timerTask.cancel();
        }
        this.manager.cancelLoad();
    }
}
