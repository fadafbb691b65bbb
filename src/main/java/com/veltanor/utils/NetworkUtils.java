package com.veltanor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * State of the active network connection.
 */
public class NetworkUtils {

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no ConnectivityManager, both checks report no network instead of throwing.
		if (manager == null) {
			return null;
		}
		return manager.getActiveNetworkInfo();
	}

	/** True when a network is active and connected. */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	/** True when the connected active network is Wi-Fi. */
	public static boolean isWifi(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// isConnected is checked first, because an active network may still be connecting; that
		// case does not count as Wi-Fi.
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
