/*
 * Robolectric tests that send real broadcasts through the application, then check which
 * LockWechatService starts were queued and which activities are finishing. Each broadcast is
 * followed by idling the main looper so the receivers run before any assertion. Starts that arrive
 * off the main thread are polled by nextService. The SERVICE_START extra differs per broadcast
 * (29, 28, 0), which lets one test drive boot, alarm and user-present in turn against the same
 * PrefsStore.
 */
package com.veltanor.qqlock.broad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.veltanor.qqlock.UnLockPwdActivity;
import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.qqlock.service.LockWechatService;
import com.veltanor.utils.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Keep-alive receivers start the lock service only when protection is on and a password is set;
 * the home and recents keys close the lock screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

	/**
	 * Every helper and the receivers see this one application, so its started-service queue
	 * collects what each broadcast triggers.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final PrefsStore prefs = PrefsStore.getInstance(app);

	@Test
	public void bootAlarmAndUserPresentStartTheServiceOnlyWhenProtectionIsOnAndAPasswordSet() throws Exception {
		// No flag has been written yet, so none of the three broadcasts may queue a start.
		sendAll();
		assertNull(nextService());
		// A password alone is not enough: with protection off, nothing may start either.
		prefs.putBoolean(AppConfig.passwordSetKey(), true);
		prefs.putBoolean(AppConfig.getProtectKey(), false);
		sendAll();
		assertNull(nextService());

		// Both conditions now hold, so each broadcast is sent alone and its start is matched to
		// its own SERVICE_START value.
		prefs.putBoolean(AppConfig.getProtectKey(), true);
		send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(29, nextService().getIntExtra("SERVICE_START", -1));
		// Firing the next scheduled alarm delivers the alarm broadcast, whose start must carry 28
		// rather than boot's 29.
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		// The fired PendingIntent is delivered as a broadcast, which runs only once the main
		// looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(28, nextService().getIntExtra("SERVICE_START", -1));
		send(new Intent(Intent.ACTION_USER_PRESENT));
		assertEquals(0, nextService().getIntExtra("SERVICE_START", -1));
	}

	@Test
	public void homeOrRecentsKeyClosesTheLockScreen() {
		// setup() takes the lock screen through create, start and resume. The close-dialogs
		// broadcast without a reason extra must leave it open.
		Activity unlock = Robolectric.buildActivity(UnLockPwdActivity.class).setup().get();
		send(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		assertFalse(unlock.isFinishing());
		send(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		assertTrue(unlock.isFinishing());

		// A fresh instance is needed because the first one is already finishing, so the recents
		// reason is checked on its own.
		Activity again = Robolectric.buildActivity(UnLockPwdActivity.class).setup().get();
		send(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
		assertTrue(again.isFinishing());
	}

	private void sendAll() {
		send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// setClass makes the intent explicit, so it reaches AlarmeReceiver without any intent
		// filter.
		send(new Intent("com.veltanor.qqlock.alarm").setClass(app, AlarmeReceiver.class));
		send(new Intent(Intent.ACTION_USER_PRESENT));
	}

	private void send(Intent intent) {
		app.sendBroadcast(intent);
		// Receivers are dispatched through the main looper, so idling here makes their work happen
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next start of LockWechatService within 1 s (the alarm and user-present starts run on a thread). */
	private Intent nextService() throws InterruptedException {
		// Polls at most 20 times with a 50 ms sleep after each miss, about 1 s in all. Any start
		// found must be for LockWechatService, or the assertion fails.
		for (int i = 0; i < 20; i++, Thread.sleep(50)) {
			Intent started = shadowOf(app).getNextStartedService();
			if (started != null) {
				assertEquals(LockWechatService.class.getName(), started.getComponent().getClassName());
				return started;
			}
		}
		// Null after the full wait is what the "no start" assertions rely on, so each of them
		// costs about a second.
		return null;
	}
}
