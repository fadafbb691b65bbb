package com.veltanor.qqlock.service;

import android.content.Context;
import android.os.PowerManager;

import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.utils.Logger;
import com.veltanor.utils.PrefsStore;

import java.util.TimerTask;

/**
 * Periodic self-check of the service: while protection is on, it restarts the check loop if the
 * loop stopped although the screen is on, and re-arms the keep-alive alarm.
 */
class CheckTimerTask extends TimerTask {

	private final String TAG = CheckTimerTask.class.getSimpleName();
	final LockWechatService service;

	CheckTimerTask(LockWechatService service) {
		this.service = service;
	}

	@Override
	public void run() {
		Logger.debug(TAG, "check, serviceRunning = " + service.serviceRunning);
		PrefsStore prefs = PrefsStore.getInstance(service);
		// The same rule as IntentHelper.startLockServiceAt, so a stopped protection stays stopped.
		if (!prefs.getBoolean(AppConfig.getProtectKey(), true) || !prefs.getBoolean(AppConfig.passwordSetKey(), false)) {
			return;
		}
		PowerManager powerManager = (PowerManager) service.getSystemService(Context.POWER_SERVICE);
		// The flag is set before the thread starts, so the next run does not start a second loop.
		// With the screen off the loop stays stopped.
		if (!service.serviceRunning && powerManager.isScreenOn()) {
			service.serviceRunning = true;
			service.startCheckThread();
		}
		// Re-armed on every run while protection is on.
		IntentHelper.scheduleAlarm(service.getApplicationContext());
	}
}
