/*
 * Drives SplashActivity against a local stub HTTP server and checks several things: which splash
 * layout appears, what the treasure promo stores in preferences, the DownloadManager request its
 * button queues, and the install intent sent on completion. Each test starts with the password
 * flag stored, a connected Wi-Fi network and a four-byte file served from the temporary folder.
 */
package cn.brareno.plugin.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.veltanor.qqlock.MainActivity;
import com.veltanor.qqlock.R;
import com.veltanor.qqlock.SplashActivity;
import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.stubs.StubServer;
import com.veltanor.utils.PrefsStore;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * With a password set, the launcher asks the splash server for the treasure promo; its button
 * downloads the promoted APK, which is installed when the download completes.
 */
@RunWith(RobolectricTestRunner.class)
public class TreasureSplashTest {

	private static final long DAY = 24 * 3600 * 1000L;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	private final PrefsStore prefs = PrefsStore.getInstance(app);
	private StubServer server;
	private File apk;

	@Before
	public void setUp() throws Exception {
		// Under the served root, this path matches the /treasure/treasure_1.apk the download must
		// request; deleting the file makes the server answer 404.
		apk = new File(tmp.newFolder("treasure"), "treasure_1.apk");
		Files.write(apk.toPath(), new byte[] { 'P', 'K', 3, 4 });
		server = new StubServer(tmp.getRoot(), 0);
		// Sending plain HTTP through the stub's port as a proxy lets requests to any host, such as
		// splash.example, reach the stub server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.start());
		prefs.putBoolean(AppConfig.passwordSetKey(), true);
		// Reports a connected Wi-Fi network, so the splash goes online and the button's Wi-Fi
		// download applies.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@After
	public void tearDown() {
		// Clearing the proxy keeps later tests in this JVM from sending HTTP to a stopped server.
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void promoButtonDownloadsOnWifiAndFinishedDownloadIsInstalled() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitShown(splash, R.id.activity_treasure_splash);
		// A splashType of 1 records that the promo has been shown once.
		assertEquals(1, prefs.getInt("splashType", -1));
		((CheckBox) splash.findViewById(R.id.treasure_check_down)).setChecked(true);
		splash.findViewById(R.id.treasure_btn).performClick();

		// The button both leaves for MainActivity and queues the download. The ID saved under
		// TreasureDownID is how the queued request is found.
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		long id = prefs.getLong("TreasureDownID", -1);
		DownloadManager.Request request = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE))
				.getRequest(id);
		assertEquals("http://splash.example/treasure/treasure_1.apk", shadowOf(request).getUri().toString());

		// Marking the request successful and broadcasting its ID mimics DownloadManager's
		// completion. Idling the main looper lets the receiver run and start the install activity.
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void noPromoAnswerFallsBackToPlainSplash() throws Exception {
		apk.delete(); // the server answers 404 (the 500 ms timeout is SplashTest's)
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitShown(splash, R.id.activity_lockqq_splash);
		assertFalse(splash.findViewById(R.id.activity_treasure_splash).isShown());
	}

	@Test
	public void afterFirstShowPromoReturnsOnceAfterThreeDaysThenNeverAgain() throws Exception {
		// The promo was shown once, two days ago. That is too soon, so the plain splash shows
		// after a single idle.
		prefs.putInt("splashType", 1);
		prefs.putLong("currentTimeMillis", System.currentTimeMillis() - 2 * DAY);
		SplashActivity early = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(early.findViewById(R.id.activity_lockqq_splash).isShown());

		// Just over three days ago: the promo returns, and this second show sets splashType to 2.
		prefs.putLong("currentTimeMillis", System.currentTimeMillis() - 3 * DAY - 1000);
		waitShown(Robolectric.buildActivity(SplashActivity.class).setup().get(), R.id.activity_treasure_splash);
		assertEquals(2, prefs.getInt("splashType", -1));

		// With splashType 2, the plain splash shows, so the promo is not offered a third time.
		SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(later.findViewById(R.id.activity_lockqq_splash).isShown());
	}

	/**
	 * Polls up to 100 times, 50 ms apart, idling the main looper each round so results posted by
	 * the background fetch get delivered. It fails if the view is still hidden after that.
	 */
	private static void waitShown(SplashActivity activity, int id) throws InterruptedException {
		View view = activity.findViewById(id);
		for (int i = 0; i < 100 && !view.isShown(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(view.isShown());
	}
}
