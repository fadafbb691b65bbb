package com.veltanor.utils;

import android.content.Context;
import android.os.Environment;

/**
 * Where files can be kept: the external storage when it is mounted, else the app's own files
 * directory.
 */
public class StorageUtil {

	private static StorageUtil instance;

	private StorageUtil() {
	}

	public static synchronized StorageUtil getInstance() {
		if (instance == null) {
			instance = new StorageUtil();
		}
		return instance;
	}

	/** True when the external storage is mounted read-write. */
	public boolean isExternalStorageAvailable() {
		// Only MEDIA_MOUNTED counts. MEDIA_MOUNTED_READ_ONLY and every other state mean
		// unavailable.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Root of the external storage, without a trailing separator. */
	public String getExternalStoragePath() {
		// Returns a path even when nothing is mounted, so check isExternalStorageAvailable first.
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/** The app's private files directory, without a trailing separator. */
	public String getAppStoragePath(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}
}
