/*
 * Defers a config fetch: when run, it starts a new FetchTask with the stored manager, its context,
 * and the force, callback and source values.
 */
package app.ads;

class FetchRunnable implements Runnable {
    final AdManager manager;
    final boolean force;
    final AdCallback callback;
    final int source;

    FetchRunnable(AdManager manager, boolean force, AdCallback callback, int source) {
        this.manager = manager;
        this.force = force;
        this.callback = callback;
        this.source = source;
    }

    @Override
    public void run() {
        new FetchTask(this.manager, this.manager.context, this.force, this.callback, this.source).execute();
    }
}
