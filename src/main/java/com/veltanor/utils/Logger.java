package com.veltanor.utils;

import android.util.Log;

import com.veltanor.qqlock.common.AppConfig;

/**
 * Tagged logging through android.util.Log. Debug lines are written only while
 * AppConfig.debugEnabled is set; info and error lines always.
 */
public class Logger {

	public static boolean isDebug() {
		// Read on every call, so changing AppConfig.debugEnabled at run time takes effect at once.
		return AppConfig.debugEnabled;
	}

	public static void debug(String tag, String msg) {
		if (isDebug()) {
			// String.valueOf writes a null msg as the text "null".
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
