package com.veltanor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings: one SharedPreferences file (the application's default one), read and
 * written through typed getters and setters or the generic get/put, which pick the type from
 * the default or the value given.
 */
public class PrefsStore {

	private static PrefsStore instance;
	private final Context appContext;
	private final SharedPreferences prefs;

	private PrefsStore(Context appContext) {
		this.appContext = appContext;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
	}

	public static synchronized PrefsStore getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		// The instance is rebuilt when a different application context asks, so a new Application
		// object does not keep the old one's SharedPreferences.
		if (instance == null || instance.appContext != appContext) {
			instance = new PrefsStore(appContext);
		}
		return instance;
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		// commit() writes to disk before returning, so the value is stored once the call ends. The
		// same holds for every setter below.
		prefs.edit().putBoolean(key, value).commit();
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	/**
	 * Reads key with the type of defValue (Boolean, Integer, Long, Float, otherwise String).
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(String key, T defValue) {
		Object value;
		// The runtime type of defValue picks the getter, so get(key, 5) reads an int. A key stored
		// with another type makes SharedPreferences throw ClassCastException.
		if (defValue instanceof Boolean) {
			value = prefs.getBoolean(key, (Boolean) defValue);
		} else if (defValue instanceof Integer) {
			value = prefs.getInt(key, (Integer) defValue);
		} else if (defValue instanceof Long) {
			value = prefs.getLong(key, (Long) defValue);
		} else if (defValue instanceof Float) {
			value = prefs.getFloat(key, (Float) defValue);
		} else {
			// A null default, or any other type, reads a String. The default is passed as its
			// text, e.g. a Double 1.5 as "1.5", and the result is a String whatever T is.
			value = prefs.getString(key, defValue == null ? null : defValue.toString());
		}
		return (T) value;
	}

	/**
	 * Writes value with its own type (Boolean, Integer, Long, Float, otherwise its text).
	 */
	public void put(String key, Object value) {
		SharedPreferences.Editor editor = prefs.edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			// Other types are stored as their toString() text. A null value is passed to
			// putString, which SharedPreferences treats as removing the key.
			editor.putString(key, value == null ? null : value.toString());
		}
		editor.commit();
	}
}
