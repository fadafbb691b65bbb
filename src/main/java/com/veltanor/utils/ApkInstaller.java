package com.veltanor.utils;

import android.content.Context;

public class ApkInstaller {

	/**
	 * Opens the system installer for a downloaded APK (a file path).
	 */
	public static void install(Context context, String apkPath) {
		AppUtils.installApk(context, apkPath);
	}
}
