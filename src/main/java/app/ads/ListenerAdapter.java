/*
 * Adapts AdEventListener so any event closes the wrapped overlay.
 */
package app.ads;

class ListenerAdapter implements AdEventListener {
	final AdOverlay overlay;

	ListenerAdapter(AdOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void onEvent() {
		this.overlay.close();
	}
}
