package cn.brareno.plugin.treasure;

/**
 * Receives the outcome of a splash decision and the dismissal.
 */
public interface SplashCallback {
	/**
	 * 
	 * @param show
	 *            true if splash will show
	 */
	void onSplashResult(boolean show);

	void onSplashDismiss();
}
