package com.veltanor.utils;

/**
 * SD card state.
 */
public class SdCardHelper {

	private static SdCardHelper instance;

	private SdCardHelper() {
	}

	public static synchronized SdCardHelper getInstance() {
		if (instance == null) {
			instance = new SdCardHelper();
		}
		return instance;
	}

	/** True when the SD card (external storage) is mounted read-write. */
	public boolean isMounted() {
		return StorageUtil.getInstance().isExternalStorageAvailable();
	}
}
