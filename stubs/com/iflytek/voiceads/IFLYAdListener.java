// Stand-in for the iFlytek ad SDK's banner listener. It sends nothing.
package com.iflytek.voiceads;

public interface IFLYAdListener {

	void onAdReceive();

	void onAdFailed(AdError error);

	void onAdClick();

	void onAdExposure();

	void onAdClose();
}
