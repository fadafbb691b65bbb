package app.ads;

/**
 * Prepares the next ad of the cached list (its image uri and gif flag) after one was shown.
 */
class NextAdRunnable implements Runnable {
    final AdManager manager;
    final int adSize;

    NextAdRunnable(AdManager manager, int adSize) {
        this.manager = manager;
        this.adSize = adSize;
    }

    @Override
    public void run() {
        // The size is set before saveConfig so that the save works under the size of the ad just
        // shown.
        this.manager.setAdSize(this.adSize);
        this.manager.saveConfig(this.manager.context, this.manager.cachedData);
    }
}
