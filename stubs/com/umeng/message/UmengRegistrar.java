// Stand-in for the Umeng push SDK's UmengRegistrar. It sends nothing: with no push server the
// device is never registered, so it has no registration id (the SDK's "" before registration).
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	public static boolean isRegistered(Context context) {
		return getRegistrationId(context).length() > 0;
	}

	public static String getRegistrationId(Context context) {
		return "";
	}
}
