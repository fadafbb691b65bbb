/*
 * Tests that start LockWechatService as the app does, then feed it fake foreground processes
 * through the shadow ActivityManager and watch which activities its background check loop
 * launches. The loop runs on its own timing, so assertions poll with nextStarted and settle with
 * clearStarted instead of idling once. setUp leaves a password set and the launcher in front.
 * Unlocking goes through the binder or direct calls to markAppOpened and markPendingDone.
 * Relocking is driven by leaving QQ, by the delay alarm, or by screen off followed by user
 * present.
 */
package com.veltanor.qqlock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.veltanor.qqlock.CollapseActivity;
import com.veltanor.qqlock.FigPrintActivity;
import com.veltanor.qqlock.MyApplication;
import com.veltanor.qqlock.UnLockPwdActivity;
import com.veltanor.qqlock.broad.AlarmeDelayReceiver;
import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.utils.PrefsStore;

import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The lock service as the app starts it: the check loop watches the foreground process and puts
 * the lock screen over QQ until it is unlocked through the binder.
 */
@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {

	private static final String QQ = "com.tencent.mobileqq";
	private Application app;
	private PrefsStore prefs;
	private ServiceController<LockWechatService> controller;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PrefsStore.getInstance(app);
		// A static flag, so it is reset before every test; the camouflage test shows the service
		// itself can set it.
		MyApplication.unlocked = false;
		prefs.putBoolean(AppConfig.passwordSetKey(), true);
		// A neutral foreground, so nothing is locked until a test brings QQ up.
		front("com.android.launcher");
	}

	@After
	public void tearDown() {
		// Null when a test failed before start. Destroying cancels the check timer (see the stop
		// test), so the loop cannot launch activities into later tests.
		if (controller != null) {
			controller.destroy();
		}
	}

	@Test
	public void qqInFrontIsLockedUntilUnlockedAndRelockedWhenLeft() throws Exception {
		LockWechatService service = start();
		// A sub-process of QQ (name plus ":tool") must also count as QQ in front.
		front(QQ + ":tool");
		Intent lock = nextStarted();
		assertEquals(UnLockPwdActivity.class.getName(), lock.getComponent().getClassName());
		assertEquals(QQ, lock.getStringExtra("PackageName"));

		// onBind returns the service's own stub in this process, so asInterface yields a local
		// object and these calls run directly.
		ILockService binder = ILockService.Stub.asInterface(service.onBind(new Intent()));
		binder.markAppOpened(QQ);
		binder.markPendingDone();
		// After one settle pass, no new lock screen may appear while QQ stays in front.
		clearStarted();
		assertNull(nextStarted());

		front("com.android.launcher");
		// 700 ms lets the loop see the launcher in front before QQ returns. Leaving QQ must clear
		// its opened mark, so QQ is locked again.
		Thread.sleep(700);
		front(QQ);
		assertEquals(UnLockPwdActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void camouflageModeChoosesTheScreen() {
		// Camouflage type 1 must launch CollapseActivity instead of the password screen and set
		// the static unlocked flag.
		prefs.putInt(AppConfig.collapseTypeKey(), 1);
		start();
		front(QQ);
		assertEquals(CollapseActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(MyApplication.unlocked);

		prefs.putInt(AppConfig.collapseTypeKey(), 3);
		// A new start command makes the service see type 3. clearStarted then drops earlier
		// launches, so the asserted launch comes from a later pass while QQ is still in front.
		controller.startCommand(0, 2);
		clearStarted();
		assertEquals(FigPrintActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void delaySwitchRelocksWhenTheAlarmFires() throws Exception {
		prefs.putBoolean(AppConfig.getDelayEnabledKey(), true);
		LockWechatService service = start();
		front(QQ);
		assertNotNull(nextStarted());
		service.markAppOpened(QQ);
		service.markPendingDone();

		// back within the delay: still open
		front("com.android.launcher");
		// With the delay on, leaving QQ arms an ELAPSED_REALTIME alarm aimed at
		// AlarmeDelayReceiver instead of relocking at once.
		assertEquals(AlarmManager.ELAPSED_REALTIME, delayAlarm().type);
		front(QQ);
		clearStarted();
		// QQ is back before the alarm fired, so it must still count as open.
		assertNull(nextStarted());

		front("com.android.launcher");
		// Firing the delay alarm ends the grace period, so QQ's next time in front brings the lock
		// screen back.
		alarms().fireAlarm(delayAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		front(QQ);
		assertEquals(QQ, nextStarted().getStringExtra("PackageName"));
	}

	@Test
	public void screenOffRelocksAndUserPresentWatchesAgain() {
		LockWechatService service = start();
		front(QQ);
		assertNotNull(nextStarted());
		service.markAppOpened(QQ);
		service.markPendingDone();
		clearStarted();

		// After screen off, no lock screen appears even with QQ in front. User present then
		// resumes the watching and relocks QQ.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		clearStarted();
		assertNull(nextStarted());

		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(QQ, nextStarted().getStringExtra("PackageName"));
	}

	@Test
	public void settingsLockLocksSystemSettings() {
		// With the settings lock on, the system settings package joins the locked list.
		prefs.putBoolean(AppConfig.getOpenSettingsKey(), true);
		start();
		front("com.android.settings");
		assertEquals("com.android.settings", nextStarted().getStringExtra("PackageName"));
	}

	@Test
	public void stopsItselfWithoutProtectionOrPassword() {
		prefs.putBoolean(AppConfig.getProtectKey(), false);
		controller = Robolectric.buildService(LockWechatService.class).create().startCommand(0, 1);
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
		// Read before destroy, so the timer can still be probed after the service is gone.
		Timer checkTimer = ReflectionHelpers.getField(controller.get(), "checkTimer");
		controller.destroy();
		try {
			// a live timer would restart the destroyed service's check loop once protection is on
			checkTimer.schedule(new TimerTask() {
				@Override
				public void run() {
				}
			}, 60000);
			fail("the check timer outlives the service");
		} catch (IllegalStateException cancelled) {
		}

		prefs.putBoolean(AppConfig.getProtectKey(), true);
		// Protection on but no password set: the service must stop itself in this case too.
		prefs.putBoolean(AppConfig.passwordSetKey(), false);
		controller = Robolectric.buildService(LockWechatService.class).create().startCommand(0, 1);
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** The delay alarm the check loop arms within 3 s (the keep-alive alarm is skipped). */
	private ShadowAlarmManager.ScheduledAlarm delayAlarm() throws InterruptedException {
		// Polls every 50 ms for up to 3 s, matching each alarm by the target class of its
		// PendingIntent's saved intent, so other scheduled alarms are passed over.
		for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
				if (AlarmeDelayReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
					return alarm;
				}
			}
		}
		throw new AssertionError("no delay alarm");
	}

	/** Starts the service the way the app does, through IntentHelper. */
	private LockWechatService start() {
		// In Robolectric, IntentHelper only queues the start. Its intent, extras included, is then
		// handed to a real controller, so onStartCommand sees what the app sends.
		IntentHelper.startLockService(app);
		Intent started = shadowOf(app).getNextStartedService();
		assertNotNull(started);
		controller = Robolectric.buildService(LockWechatService.class, started).create().startCommand(0, 1);
		// Stopping itself here would mean the settings from setUp were not seen.
		assertFalse(shadowOf(controller.get()).isStoppedBySelf());
		return controller.get();
	}

	/** Makes processName the one foreground process (processState 2, as the service reads it). */
	private void front(String processName) {
		RunningAppProcessInfo info = new RunningAppProcessInfo(processName, 1, new String[] { processName });
		info.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		try {
			// processState is set by reflection; any failure is rethrown unchecked, so callers
			// need no throws clause.
			RunningAppProcessInfo.class.getDeclaredField("processState").setInt(info, 2);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// setProcesses replaces the whole list, so the previous foreground process vanishes at the
		// same moment.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
	}

	/** The next activity the check loop starts within 2 s, or null. */
	private Intent nextStarted() {
		// Deadline of 2 s, checked every 50 ms; the loop runs on another thread, so one looper
		// idle would not catch its launches.
		long end = System.currentTimeMillis() + 2000;
		while (System.currentTimeMillis() < end) {
			Intent intent = shadowOf(app).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		return null;
	}

	/** Lets the loop settle for one pass, then drops what it started so far. */
	private void clearStarted() {
		try {
			// 1200 ms lets a launch already under way reach the queue before it is cleared, so
			// later checks see only new launches.
			Thread.sleep(1200);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(app).clearNextStartedActivities();
	}
}
