// Stand-in for the iFlytek ad SDK's banner view. It sends nothing and never has an ad to show:
// every load is answered with onAdFailed, and the view stays empty.
package com.iflytek.voiceads;

import android.content.Context;
import android.widget.FrameLayout;

public class IFLYBannerAd extends FrameLayout {

	private final String adUnitId;

	private IFLYBannerAd(Context context, String adUnitId) {
		super(context);
		this.adUnitId = adUnitId;
	}

	public static IFLYBannerAd createBannerAd(Context context, String adUnitId) {
		return new IFLYBannerAd(context, adUnitId);
	}

	/** Asks for an ad for this banner's ad unit; there is none, so the listener is told it failed. */
	public void loadAd(IFLYAdListener listener) {
		listener.onAdFailed(new AdError(AdError.NO_AD, "no ad for unit " + adUnitId + ": no ad network in this build"));
	}

	/** Shows the loaded ad; none is ever loaded, so the banner stays empty. */
	public void showAd() {
	}
}
