package com.veltanor.qqlock.service;

import android.content.Intent;

import com.veltanor.qqlock.MyApplication;
import com.veltanor.utils.Logger;

/**
 * The service's check loop. While serviceRunning, it finds the foreground app and, for every
 * locked app, shows the lock screen when the app is in front and LOCKED, marks it OPENED once it
 * is in front after an unlock, and locks it again (or arms the delay alarm) once the user leaves
 * it for another app.
 */
class LockCheckTask implements Runnable {

	private final String TAG = LockCheckTask.class.getSimpleName();
	final LockWechatService service;

	LockCheckTask(LockWechatService service) {
		this.service = service;
	}

	@Override
	public void run() {
		while (service.serviceRunning) {
			boolean lockShown = false;
			// May be null; then no entry matches and no app counts as left.
			final String runningApp = service.findForegroundApp();
			// The whole pass holds this lock, so code changing the list or an entry's state must
			// hold it too.
			synchronized (service.lockedApps) {
				for (final LockWechatService.AppEntry app : service.lockedApps) {
					if (app.packageName.equals(runningApp)) {
						if (app.state == LockWechatService.AppEntry.STATE_LOCKED) {
							// Once any lock screen has started, lockShown stays true for this
							// pass.
							lockShown = showLockScreen(app.packageName) || lockShown;
						} else if (app.state == LockWechatService.AppEntry.STATE_OPENING) {
							// 解锁后应用已回到前台
							app.state = LockWechatService.AppEntry.STATE_OPENED;
						} else if (app.state == LockWechatService.AppEntry.STATE_DONE) {
							// Back within the delay: the armed alarm is no longer needed.
							service.cancelDelayAlarm();
							app.state = LockWechatService.AppEntry.STATE_OPENED;
						}
					} else if (app.state == LockWechatService.AppEntry.STATE_OPENED && runningApp != null
							&& !runningApp.equals(service.packageName)) {
						// The user left the unlocked app; our own screens do not count as leaving.
						if (service.delayEnabled) {
							// STATE_DONE marks the alarm as armed, so it is set once per leave.
							service.createAlarm(app.packageName);
							app.state = LockWechatService.AppEntry.STATE_DONE;
						} else {
							app.state = LockWechatService.AppEntry.STATE_LOCKED;
						}
					}
				}
			}
			try {
				// After a lock screen is started, wait longer so it is in front before the next pass.
				Thread.sleep(lockShown ? 1000 : 300);
			} catch (InterruptedException e) {
				// An interrupt only skips this pause; the loop keeps running while serviceRunning.
				e.printStackTrace();
			}
		}
		Logger.debug(TAG, "check loop stopped");
	}

	/**
	 * Starts the screen for the current camouflage mode over the locked app. Returns false when
	 * onStartCommand has not built the intents yet (the service was only bound).
	 */
	private boolean showLockScreen(final String packageName) {
		final Intent intent;
		// 伪装模式: 1 崩溃, 3 指纹, 其余 密码
		if (service.lockMode == 1) {
			intent = service.collapseIntent;
		} else if (service.lockMode == 3) {
			intent = service.figPrintIntent;
		} else {
			intent = service.unlockIntent;
		}
		if (intent == null) {
			return false;
		}
		// An identity check: only the collapse and fingerprint intents get the pass.
		if (intent != service.unlockIntent) {
			// The camouflage screens only show with this one-shot pass.
			MyApplication.unlocked = true;
		}
		// The shared bundle is overwritten on every lock, so it carries the latest app and its top
		// class.
		service.extras.putString("PackageName", packageName);
		service.extras.putString("ClassName", service.topClassName);
		intent.putExtras(service.extras);
		Logger.debug(TAG, "lock " + packageName);
		service.startActivity(intent);
		return true;
	}
}
