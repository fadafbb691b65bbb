/*
 * Starts MainActivity twice, first on a mobile connection and then on Wi-Fi, and counts how many
 * "startup" entries appear in f.getEvents() after each start. EventTracker's static instance is
 * cleared before each run, so every run works with a new tracker that sees its first event again.
 */
package com.veltanor.qqlock.stats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.umeng.a.f;
import com.veltanor.qqlock.MainActivity;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The first event (MainActivity's) starts one startup report, sent only on Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupReportTest {

	@Test
	public void startupIsReportedOnceOnWifiAndNotOnMobile() throws Exception {
		assertEquals(0, startMainOn(ConnectivityManager.TYPE_MOBILE));
		assertEquals(1, startMainOn(ConnectivityManager.TYPE_WIFI));
	}

	/** Starts MainActivity with a fresh tracker and returns how many startup reports followed. */
	private int startMainOn(int type) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The shadow's active network is the connection type the tracker sees: mobile in the first
		// run, Wi-Fi in the second.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, 0, true, NetworkInfo.State.CONNECTED));
		Field instance = EventTracker.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null); // the singleton outlives each test's application
		// Only the difference is returned, so entries left by the earlier run are not counted.
		int before = Collections.frequency(f.getEvents(), "startup");
		Robolectric.buildActivity(MainActivity.class).setup();
		// A further event after the activity's own; on Wi-Fi the total must still be a single
		// report.
		EventTracker.getInstance(app).onEvent(3);
		// The count is read only after 500 ms, leaving time for a send that runs off this thread.
		Thread.sleep(500);
		return Collections.frequency(f.getEvents(), "startup") - before;
	}
}
