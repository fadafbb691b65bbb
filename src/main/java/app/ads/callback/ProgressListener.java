package app.ads.callback;

/**
 * Receives a start signal followed by progress updates.
 */
public interface ProgressListener {

    void onStart();

    void onProgress(int progress);

}
