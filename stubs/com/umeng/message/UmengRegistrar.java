// Stand-in for the Umeng push SDK's UmengRegistrar. It sends nothing: with no push server the
// device is never registered, so its registration id is empty and LockChatActivity enables push.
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
