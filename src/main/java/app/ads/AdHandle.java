package app.ads;

/**
 * The ad an AdLoader has put on screen.
 */
public class AdHandle {
    /**
     * Set once at construction, so it always names the overlay that show() put up.
     */
    final AdOverlay overlay;

    AdHandle(AdOverlay overlay) {
        this.overlay = overlay;
    }
}
