/*
 * Single no-argument event callback; ListenerAdapter answers it by closing an overlay.
 */
package app.ads;

public interface AdEventListener {

    void onEvent();
}
