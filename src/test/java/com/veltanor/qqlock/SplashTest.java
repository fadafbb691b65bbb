/*
 * Robolectric tests of SplashActivity and the ad SDK it uses. Each test sets the SDK's network
 * state through AdManagerTest, builds the splash, advances the main looper, and checks that
 * MainActivity is started and the splash is finishing. fresh runs before and after every test to
 * drop the SDK singleton and the ad-file and proxy system properties, so no test sees another's ad
 * or proxy. One test points the HTTP proxy at a local socket that never answers, to see the
 * request go out and the splash move on anyway.
 */
package com.veltanor.qqlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ads.AdManager;
import app.ads.AdManagerTest;

import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.utils.PrefsStore;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The launcher's splash: an ad of the ad network over it, closed into MainActivity; no ad, no
 * network, or (with a password) no treasure promo all lead on to MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	/**
	 * Holds the ad file for the first test; JUnit deletes the folder after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	@After
	public void fresh() {
		// the ad SDK's singleton would outlive Robolectric's per-test application; no ad file, no proxy
		ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
		System.clearProperty("app.ads.adfile");
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void adIsShownWithCloseButtonAndClosingOpensMain() throws Exception {
		// Prepares an ad file under the temporary folder for the SDK to serve.
		AdManagerTest.adFile(tmp.getRoot(), "", 4);
		Activity splash = start(true);
		// The ad view is the first child of the splash container; it is read before drain so the
		// wait can watch its children fill in.
		ViewGroup ad = (ViewGroup) ((ViewGroup) splash.findViewById(R.id.splashcontainer)).getChildAt(0);
		AdManagerTest.drain();
		// Polls until the ad view holds three children: child 0 is an image with a drawable, and
		// child 1, clicked below, closes the ad.
		AdManagerTest.waitFor(() -> ad.getChildCount() == 3);
		assertNotNull(((ImageView) ad.getChildAt(0)).getDrawable());
		// While the ad is shown, the splash has started nothing.
		assertNull(shadowOf(splash).getNextStartedActivity());
		ad.getChildAt(1).performClick();
		assertOpenedMain(splash);
	}

	@Test
	public void withoutNetworkSplashGoesStraightToMain() throws Exception {
		assertOpenedMain(start(false));
	}

	@Test
	public void withPasswordTreasureIsTriedFirstThenWithoutAdGoesToMain() throws Exception {
		PrefsStore.getInstance(RuntimeEnvironment.getApplication()).putBoolean(AppConfig.passwordSetKey(), true);
		// Port 0 lets the system pick a free port; the socket accepts but never answers, so the
		// splash's request hangs until its own timeout.
		try (ServerSocket silent = new ServerSocket(0)) {
			// The http.proxy properties send plain HTTP requests made through the JDK to the
			// silent socket.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "" + silent.getLocalPort());
			AdManagerTest.network(true);
			Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			// accept waits at most 5 s for the request, failing with a timeout rather than
			// hanging.
			silent.setSoTimeout(5000);
			try (Socket s = silent.accept()) {
				// Only the request line is read, which holds the path the splash asked for.
				String request = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
				assertTrue(request, request.contains("/splashData/getSplash/"));
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600)); // 500 ms timeout, 1 s splash
			AdManagerTest.drain();
			assertOpenedMain(splash);
		}
	}

	/**
	 * Sets the network state before building, then advances one second of looper time for the
	 * splash's timed step.
	 */
	private static Activity start(boolean network) {
		AdManagerTest.network(network);
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return splash;
	}

	/**
	 * Checks the started intent on the splash's own shadow and that the splash finished itself.
	 */
	private static void assertOpenedMain(Activity splash) {
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
