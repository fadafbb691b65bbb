package app.ads.callback;

/**
 * Ad lifecycle events from display through close, click, skip and finish.
 */
public interface AdEventListener {

    void onShow();

    void onError(String errorMsg);

    void onClose();

    void onClick();

    void onSkip();

    void onFinish();

}
