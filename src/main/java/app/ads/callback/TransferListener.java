package app.ads.callback;

/**
 * Download transfer events: pause, periodic update, completion, cancellation.
 */
public interface TransferListener {

    void onPause();

    /**
     * percent is reported alongside total and downloaded byte counts.
     */
    void onUpdate(long total, long downloaded, int percent, long speed);

    void onComplete();

    void onCancel();

}
