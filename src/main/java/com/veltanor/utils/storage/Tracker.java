package com.veltanor.utils.storage;

import android.content.Context;

import com.veltanor.utils.StorageUtil;

/**
 * The app's own folder on the external storage, named once by init(dirName) at start-up.
 */
public class Tracker {

	private static Tracker instance;
	/**
	 * Starts as "" so paths work before init. Files then go straight into "files/" under the
	 * storage root.
	 */
	private String dirName = "";

	private Tracker() {
	}

	public static synchronized Tracker getInstance() {
		if (instance == null) {
			instance = new Tracker();
		}
		return instance;
	}

	/** Sets the folder name, e.g. "lockQQ". */
	public void init(String dirName) {
		this.dirName = dirName;
	}

	/** The folder relative to the external storage root, ending in "/" ("" before init). */
	public String getRelativeDir() {
		return dirName == null || dirName.length() == 0 ? "" : dirName + "/";
	}

	/**
	 * Absolute path of the folder's "files/" subfolder on the external storage, or of the app's
	 * files directory when no external storage is mounted; ends in "/".
	 */
	public String getFilesDir(Context context) {
		StorageUtil storage = StorageUtil.getInstance();
		if (storage.isExternalStorageAvailable()) {
			// For example, dirName "lockQQ" on a root of /sdcard gives /sdcard/lockQQ/files/.
			return storage.getExternalStoragePath() + "/" + getRelativeDir() + "files/";
		}
		// The fallback ignores dirName and adds no "files/" subfolder.
		return storage.getAppStoragePath(context) + "/";
	}
}
