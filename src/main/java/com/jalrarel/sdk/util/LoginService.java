/*
 * Reads and writes typed values in one private SharedPreferences file named by PRE_CONTROL,
 * through a single lazily created instance. AdConfig stores the fetch time, configTime and
 * launchProperty here, and CommonUtils reads launchProperty back. Each setter opens an editor and
 * calls apply, and each getter supplies its own default for a missing key.
 */
package com.jalrarel.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class LoginService {
	public static final String PRE_CONTROL = "pre_control";

	public static final String LaunchProperty = "launchProperty";

	/**
	 * 每次配置成功之后，要存储当前时间
	 */
	public static final String CURRENT_CONFIG_TIME = "current_config_time";
	public static final String ConfigTime = "configTime";

	private LoginService() {
	}

	/**
	 * Holder idiom: the JVM creates loginService when getInstance first touches this class, and
	 * class initialisation makes that creation happen once across threads.
	 */
	private static final class Lazyload {
		private static final LoginService loginService = new LoginService();
	}

	public static final LoginService getInstance() {
		return Lazyload.loginService;
	}

	/**
	 * 缓存longValue
	 * 
	 * @param key
	 * @param value
	 */
	public void putLong(Context context, String key, long value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PRE_CONTROL,Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putLong(key, value);
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// a read right after sees the value but a process kill may lose it.
		edit.apply();

	}

	/**
	 * 缓存int
	 * 
	 * @param key
	 * @param value
	 */
	public void putInt(Context context, String key, int value) {
		SharedPreferences config = context.getSharedPreferences(PRE_CONTROL,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putInt(key, value);
		editor.apply();
	}

	/**
	 * 缓存boolean
	 * 
	 * @param key
	 * @param value
	 */
	public void putBoolean(Context context, String key, boolean value) {
		SharedPreferences config = context.getSharedPreferences(PRE_CONTROL, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	/**
	 * 缓存String
	 * 
	 * @param key
	 * @param value
	 */
	public void putString(Context context, String key, String value) {
		SharedPreferences config = context.getSharedPreferences(PRE_CONTROL, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putString(key, value);
		editor.apply();
	}

	/**
	 * 存储set集合
	 * 
	 * @param key
	 * @param value
	 */
	public void putSetValue(Context context, String key, Set<String> value) {
		SharedPreferences config = context.getSharedPreferences(PRE_CONTROL, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putStringSet(key, value);
		editor.apply();

	}

	/**
	 * 获取缓存的String
	 * 
	 * @param key
	 */
	public String getString(Context context, String key) {
		SharedPreferences config = context.getSharedPreferences(PRE_CONTROL, Context.MODE_PRIVATE);
		// A missing key yields "", which openApp treats as no stored order.
		return config.getString(key, "");

	}

	/**
	 * 获取缓存的boolean
	 * 
	 * @param key
	 */
	public boolean getBoolean(Context context, String key) {
		SharedPreferences config = context.getSharedPreferences(PRE_CONTROL, Context.MODE_PRIVATE);
		return config.getBoolean(key, false);

	}

	/**
	 * 获取缓存的long
	 * 
	 * @param key
	 */
	public long getLong(Context context, String key) {

		SharedPreferences config = context.getSharedPreferences(PRE_CONTROL, Context.MODE_PRIVATE);
		// The default for a missing key is CONFIG_TIME (21,600,000), not 0, for every key read
		// through here; isRefresh depends on this for its first-run result.
		return config.getLong(key, AdConfig.CONFIG_TIME);
	}

	/**
	 * 设置刷新的Time
	 */
	public void setConfigCurrentTime(Context context) {
		SharedPreferences config = context.getSharedPreferences(PRE_CONTROL,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		// Stores the wall-clock time to which isRefresh adds CONFIG_TIME.
		editor.putLong(CURRENT_CONFIG_TIME, System.currentTimeMillis());
		editor.apply();
	}
}
