package app.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltanor.qqlock.MainActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * AdManager on the ad network stand-in's answers: no network / no ad fail, the interval between
 * shows, the cached config until it expires, onResume's refetch, release, the in-activity ad.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private int failures;
	/**
	 * Counts every failure callback; the asserts below check the running total.
	 */
	private final AdCallback cb = () -> failures++;

	/**
	 * Runs both before and after each test, so none starts with, or leaves behind, a manager, an
	 * ad index or an ad file property.
	 */
	@Before
	@After
	public void fresh() {
		// the singleton and the ad index would outlive Robolectric's per-test application; no ad file
		ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
		ReflectionHelpers.setStaticField(AdManager.class, "adIndex", 0);
		System.clearProperty("app.ads.adfile");
	}

	@Test
	public void failuresIntervalCacheExpiryResumeReleaseAndActivityAd() throws Exception {
		Activity a = activity();
		AdManager m = AdManager.getInstance(a);
		// The same instance comes back for the activity and for the application.
		assertSame(m, AdManager.getInstance(RuntimeEnvironment.getApplication()));
		network(false);
		// Both calls run offline, yet only one failure is counted.
		assertNull(m.loadAd(a, cb));
		m.showInActivity(a, MainActivity.class);
		assertEquals(1, failures);
		network(true);
		assertNull(m.loadAd(a, cb)); // the stand-in has no ad
		assertEquals(2, failures);

		// The extra fields are appended to the config object as they stand. There is one 4 px wide
		// picture.
		File ad = adFile(tmp.getRoot(), ",\"loadConfigStringLowerK\":1,\"loadConfigStringLowerW\":3", 4);
		assertNotNull(m.loadAd(a, cb));
		Dialog first = ShadowDialog.getLatestDialog();
		assertTrue(first.isShowing());
		m.show(a, cb); // within the interval (loadAd raised it to 10 s)
		assertEquals(3, failures);

		m.onResume(); // refetches, and takes the config's 1 s interval again
		drain();
		ad.delete();
		// Waits past the 1 s interval that onResume took again.
		Thread.sleep(1200);
		m.show(a, cb); // the cached config serves
		assertNotSame(first, ShadowDialog.getLatestDialog());
		assertTrue(m.isAdReady());
		m.release();
		// release completes asynchronously, so poll until the ad is no longer ready.
		waitFor(() -> !m.isAdReady());

		Thread.sleep(2000); // the 3 s cache has expired: a refetch, and the stand-in has no ad now
		m.show(a, cb);
		drain();
		assertEquals(4, failures);

		adFile(tmp.getRoot(), "", 4);
		m.showInActivity(a, MainActivity.class);
		drain();
		ViewGroup content = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		// A shown ad has three children, and child 0 is the picture.
		waitFor(() -> content.getChildCount() == 3);
		assertNotNull(((ImageView) content.getChildAt(0)).getDrawable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the countdown closes it
		assertEquals(MainActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void showsTakeTheConfiguredAdsInTurn() throws Exception {
		Activity a = activity();
		network(true);
		adFile(tmp.getRoot(), ",\"loadConfigStringLowerK\":1", 4, 8);
		// Ads come up in file order; widths 4 and 8 tell which one is shown.
		assertEquals(4, shownWidth(a));
		Thread.sleep(1100); // past the config's 1 s interval
		assertEquals(8, shownWidth(a));
		// shows past the last ad drop the config until it is fetched again; those in between pass
		AdManager m = AdManager.getInstance(a);
		for (int i = 0; i < 3; i++) {
			m.onAdShown(0);
		}
		// Lets the refetch finish so it does not run on into the next test.
		drain();
	}

	/** An activity, with the storage mounted and writable: without it loadAd's own fetch does not reach its cache. */
	private static Activity activity() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
				Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// setup() runs create, start and resume, so the activity has a content view.
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Shows an ad and returns the width of the picture it puts up. */
	private int shownWidth(Activity a) throws Exception {
		AdManager.getInstance(a).show(a, cb);
		drain();
		// The dialog's content has one root, whose children are the ad views.
		ViewGroup content = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		waitFor(() -> content.getChildCount() == 3);
		return ((BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable()).getBitmap().getWidth();
	}

	/**
	 * Writes an ad file, one ad for each picture width (a PNG image 4 high), with the extra config
	 * fields and points the stand-in at it.
	 */
	public static File adFile(File dir, String extra, int... widths) throws Exception {
		String ads = "";
		for (int width : widths) {
			File png = new File(dir, "ad" + width + ".png");
			// An all-black image; only its width matters, because shownWidth reads it back.
			ImageIO.write(new BufferedImage(width, 4, BufferedImage.TYPE_INT_RGB), "png", png);
			// Each ad names its picture by a file: URI. The leading comma is stripped below.
			ads += ",{\"loadConfigStringLowerC\":{\"loadConfigStringLowerN\":\"" + png.toURI() + "\"}}";
		}
		File ad = new File(dir, "ad.json");
		// substring(1) drops the first comma, so at least one width is needed or it throws
		// StringIndexOutOfBoundsException.
		Files.writeString(ad.toPath(), "{\"\":0" + extra + ",\"loadConfigStringAR\":[" + ads.substring(1) + "]}");
		// Read by the code under test; fresh() clears it.
		System.setProperty("app.ads.adfile", ad.getPath());
		return ad;
	}

	public static void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means offline. Online is a connected Wi-Fi network, so isWifi is
		// true as well.
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Lets the queued config fetches finish and deliver on the main thread. */
	public static void drain() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs one task at a time in order, so this runnable ends only after every
		// task queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await();
		// Then the main looper delivers their results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void waitFor(BooleanSupplier ok) throws InterruptedException {
		// Polls up to 100 × 50 ms, about 5 s, idling the main looper each time so posted work
		// runs.
		for (int i = 0; i < 100 && !ok.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(ok.getAsBoolean());
	}
}
