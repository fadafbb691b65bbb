// Stand-in for the iFlytek ad SDK's AdError: why a banner could not be loaded. It sends nothing.
package com.iflytek.voiceads;

public class AdError {

	/** The stand-in has no ad network, so no ad is ever available. */
	public static final int NO_AD = 1;

	private final int errorCode;
	private final String errorDescription;

	public AdError(int errorCode, String errorDescription) {
		this.errorCode = errorCode;
		this.errorDescription = errorDescription;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorDescription() {
		return errorDescription;
	}
}
