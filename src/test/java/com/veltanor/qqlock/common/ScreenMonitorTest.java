package com.veltanor.qqlock.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ScreenMonitor passes the system screen broadcasts to its listener between start and stop.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenMonitorTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<String> seen = new ArrayList<String>();

	@Test
	public void reportsScreenOffOnAndUserPresentUntilStopped() {
		ScreenMonitor monitor = new ScreenMonitor(app);
		monitor.start(new ScreenMonitor.ScreenStateListener() {
			public void onScreenOn() {
				seen.add("on");
			}

			public void onUserPresent() {
				seen.add("present");
			}

			public void onScreenOff() {
				seen.add("off");
			}
		});
		send(Intent.ACTION_SCREEN_OFF);
		send(Intent.ACTION_SCREEN_ON);
		send(Intent.ACTION_USER_PRESENT);
		assertEquals(Arrays.asList("off", "on", "present"), seen);

		monitor.stop();
		send(Intent.ACTION_SCREEN_OFF);
		assertEquals(3, seen.size());
	}

	private void send(String action) {
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
