/*
 * Reads device identifiers, OS and build details and screen density, caching each in a static
 * field after the first non-empty read. An empty string, null or zero in a field means not yet
 * loaded, so a failed or empty lookup is tried again on the next call. The Context arguments of
 * the build-detail getters are not read.
 */
package com.jalrarel.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DeviceUtil {

	/**
	 * Zero means unread; getRealDensity and getCurrentDensity fill these from display and resource
	 * metrics.
	 */
	private static float mRealDensity = 0f;
	private static float mCurrentDensity = 0;
	private static String mVersionName = null;
	private static int mVersionCode = -1;
	private static String mIMSI = null;
	private static String mIMEI = null;
	private static String mAndroid = null;
	private static String mOsVersion = null;
	private static String mDeviceModel = null;
	private static String mDeviceBrand = null;

	public static boolean isInstalled(Context context, String packageName) {
		if (!TextUtils.isEmpty(packageName)) {
			try {
				PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
				if (info != null) {
					return true;
				}
				return false;
			} catch (PackageManager.NameNotFoundException e) {

			}
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	public static String getIMSI(Context context) {
		String result = "";
		try {
			// Only a non-empty value is kept; if the lookup returns null, null is returned, and a
			// thrown exception such as a missing phone permission returns "".
			if (TextUtils.isEmpty(mIMSI)) {
				TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				mIMSI = telMgr.getSubscriberId();
			}
			result = mIMSI;
		} catch (Exception ex) {
		}
		return result;
	}

	@SuppressWarnings("deprecation")
	public static String getIMEI(Context context) {
		String result = "";
		try {
			if (TextUtils.isEmpty(mIMEI)) {
				TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				mIMEI = telMgr.getDeviceId();
			}
			result = mIMEI;
		} catch (Exception ex) {
		}
		return result;
	}

	public static String getAndroidId(Context context) {
		String result = "";
		try {
			if (TextUtils.isEmpty(mAndroid)) {
				// Same caching rule as getIMSI: a null result is returned as null and asked for
				// again on the next call.
				mAndroid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			result = mAndroid;
		} catch (Exception ex) {
		}
		return result;
	}

	public static String getOsVersion(Context context) {
		if (TextUtils.isEmpty(mOsVersion)) {
			// An empty RELEASE returns "" without caching, so it is read again on the next call.
			if (android.os.Build.VERSION.RELEASE.length() > 0) {
				mOsVersion = android.os.Build.VERSION.RELEASE;
			} else {
				return "";
			}
		}
		return mOsVersion;
	}

	public static String getDeviceBrand(Context context) {
		if (TextUtils.isEmpty(mDeviceBrand)) {
			mDeviceBrand = android.os.Build.BRAND;
		}
		return mDeviceBrand;
	}

	public static String getDeviceModel(Context context) {
		if (TextUtils.isEmpty(mDeviceModel)) {
			mDeviceModel = android.os.Build.MODEL;
		}
		return mDeviceModel;
	}
	
	public static float getRealDensity(Context context) {
		try {
			if (mRealDensity == 0f) {

				// Uses the default display's metrics; an exception returns the cached value, which
				// is 0 if none was stored.
				Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				DisplayMetrics outMetrics = new DisplayMetrics();
				display.getMetrics(outMetrics);
				mRealDensity = outMetrics.density;
			}
		} catch (Exception e) {
			return mRealDensity;
		}
		return mRealDensity;
	}

	public static float getCurrentDensity(Context context) {
		try {
			if (mCurrentDensity == 0) {
				DisplayMetrics dm = context.getResources().getDisplayMetrics();
				mCurrentDensity = dm.density;
			}
		} catch (Exception e) {
			return mCurrentDensity;
		}

		return mCurrentDensity;
	}
}
