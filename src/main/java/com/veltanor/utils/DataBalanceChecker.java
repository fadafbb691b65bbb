package com.veltanor.utils;

import android.content.Context;
import android.os.Environment;

import java.io.IOException;

/**
 * Checks that a download fits where it is saved (see IntentHelper.getStoragePath). With the SD
 * card mounted the room is unlimited by plan and bounded only by the card's free space
 * (getDataLimit); otherwise the plan is the internal storage and its free space is the balance.
 * Also runs shell commands on downloaded files.
 */
public class DataBalanceChecker {

	/** Downloads go to the external storage. */
	public static final int PLAN_EXTERNAL = 0;
	/** Downloads go to the internal (app data) storage. */
	public static final int PLAN_INTERNAL = 1;

	private static DataBalanceChecker instance;

	private DataBalanceChecker() {
	}

	public static synchronized DataBalanceChecker getInstance() {
		if (instance == null) {
			instance = new DataBalanceChecker();
		}
		return instance;
	}

	/** True when downloads go to the mounted SD card, bounded by getDataLimit() alone. */
	public boolean isUnlimited() {
		return StorageUtil.getInstance().isExternalStorageAvailable();
	}

	/** Free bytes on the SD card, or -1 when it is not mounted. */
	public long getDataLimit() {
		if (!StorageUtil.getInstance().isExternalStorageAvailable()) {
			return -1L;
		}
		return Environment.getExternalStorageDirectory().getUsableSpace();
	}

	/** The storage downloads of this app go to: PLAN_EXTERNAL or PLAN_INTERNAL. */
	public int getPlan(Context context) {
		// context is not used. The plan follows only the external storage state, so it can change
		// between calls as the card is mounted or removed.
		return StorageUtil.getInstance().isExternalStorageAvailable() ? PLAN_EXTERNAL : PLAN_INTERNAL;
	}

	/** Free bytes left on the storage of the given plan. */
	public long getDataBalance(int plan) {
		if (plan == PLAN_EXTERNAL) {
			// getDataLimit returns -1 if the card is unmounted after the plan was read. The result
			// is floored at 0, so the balance is never negative.
			return Math.max(getDataLimit(), 0L);
		}
		return Environment.getDataDirectory().getUsableSpace();
	}

	/** Runs a shell command and waits for it to end. */
	public void exec(String cmd) {
		try {
			// Runtime.exec(String) splits cmd on whitespace and runs no shell, so quotes, pipes
			// and redirects are not interpreted.
			Process process = Runtime.getRuntime().exec(cmd);
			process.waitFor();
		} catch (IOException e) {
			Logger.error("DataBalanceChecker", "exec " + cmd + ": " + e.getMessage());
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the caller still sees it. The process is not stopped.
			Thread.currentThread().interrupt();
		}
	}
}
