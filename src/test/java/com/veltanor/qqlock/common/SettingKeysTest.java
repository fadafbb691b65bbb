/*
 * An end-to-end check that drives three settings screens with real clicks and touches. It then
 * starts LockWechatService and reads its private fields by reflection to confirm that each choice
 * reached it. The screens and the service share only stored settings, so every screen must write
 * before the first startCommand. A later click on the protect switch, followed by a second
 * startCommand, shows that the protect setting is checked again on each start.
 */
package com.veltanor.qqlock.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.veltanor.qqlock.CollapseGuideActivity;
import com.veltanor.qqlock.DigitalActivity;
import com.veltanor.qqlock.LockChatActivity;
import com.veltanor.qqlock.MyApplication;
import com.veltanor.qqlock.R;
import com.veltanor.qqlock.service.LockWechatService;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * Each setting is written by its own screen and read by the lock service under the same key.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingKeysTest {

	@Test
	public void settingsWrittenByTheirScreensAreReadByTheLockService() throws Exception {
		// PIN confirmed: lock type, PIN and "password set"
		Intent confirm = new Intent().putExtra(DigitalActivity.EXTRA_MODE, DigitalActivity.MODE_CONFIRM)
				.putExtra(DigitalActivity.EXTRA_PASSWORD, "1234");
		// Confirm mode with 1234 preset as the expected PIN, so tapping the same four digits
		// completes confirmation.
		Activity digital = Robolectric.buildActivity(DigitalActivity.class, confirm).setup().get();
		click(digital, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4);
		// camouflage mode 1, chosen by the swipe on its guide
		Activity guide = Robolectric.buildActivity(CollapseGuideActivity.class).setup().get();
		View ok = guide.findViewById(R.id.btn_ok);
		// A drag from x = 0 to one pixel past the button's width, at y = 10, is the swipe that
		// must leave lockMode at 1.
		ok.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
		ok.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, ok.getWidth() + 1));
		// lock page: system settings locked, delay on, delay 1 min
		MyApplication.unlocked = true;
		Activity hub = Robolectric.buildActivity(LockChatActivity.class).setup().get();
		// Clicks run in order: the settings-lock toggle, the delay toggle, then the 1-minute
		// option. click idles after each one, so every write lands before the next click.
		click(hub, R.id.open_settings, R.id.delay_settings, R.id.text_1min);

		// startId 1 for this first command; the protect check below sends startId 2 to the same
		// instance.
		ServiceController<LockWechatService> service = Robolectric.buildService(LockWechatService.class).create()
				.startCommand(0, 1);
		try {
			LockWechatService lock = service.get();
			assertFalse(shadowOf(lock).isStoppedBySelf());
			// These fields are read by name through reflection, so renaming them in the service
			// breaks this test at run time, not at compile time.
			assertEquals(true, field(lock, "serviceRunning"));
			assertEquals(1, field(lock, "lockMode"));
			assertEquals(true, field(lock, "delayEnabled"));
			// The 1-minute choice is expected as 60000 ms.
			assertEquals(60000, field(lock, "delayMillis"));
			// The failure message is the list's toString, so a missing settings entry shows what
			// was loaded instead.
			assertTrue(field(lock, "lockedApps").toString(), packages((List<?>) field(lock, "lockedApps"))
					.contains("com.android.settings"));

			// protection turned off on the lock page: the next start stops the service
			click(hub, R.id.protect);
			service.startCommand(0, 2);
			assertTrue(shadowOf(lock).isStoppedBySelf());
		} finally {
			// Destroyed in finally, so a failed assertion does not leave the service running into
			// later tests.
			service.destroy();
		}
	}

	private static void click(Activity activity, int... ids) {
		for (int id : ids) {
			activity.findViewById(id).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static MotionEvent touch(int action, float x) {
		long now = SystemClock.uptimeMillis();
		// Down and up share this shape: both times are now, y is fixed at 10 and metaState is 0,
		// so only x differs between them.
		return MotionEvent.obtain(now, now, action, x, 10, 0);
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField searches only the runtime class itself, so the named field must be
		// declared there and not in a superclass.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	private static String packages(List<?> apps) throws Exception {
		StringBuilder names = new StringBuilder();
		for (Object app : apps) {
			// Each entry's packageName is followed by a space, so contains() in the caller matches
			// the whole name.
			names.append(field(app, "packageName")).append(' ');
		}
		return names.toString();
	}
}
