/*
 * Tests the unlock screen's banner against a local stub HTTP server. The JVM proxy properties
 * point at the stub, so HTTP requests from the URL connections go there. setUp builds the resource
 * zip the server serves: a JSON config.ini plus two PNGs of different widths, so pictures can be
 * told apart by bitmap width. openBanner builds the activity and polls its bottom layout until an
 * AdvertView appears. tearDown stops UpdateManager's work, the server and the proxy, so none of
 * them outlive a test.
 */
package com.veltanor.qqlock.stats;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.ads.AdManagerTest;

import com.veltanor.qqlock.R;
import com.veltanor.qqlock.UnLockPwdActivity;
import com.veltanor.qqlock.WebActivity;
import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.qqlock.helper.ZipExtractor;
import com.veltanor.stubs.StubServer;
import com.veltanor.utils.Md5Utils;
import com.veltanor.utils.PrefsStore;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
import org.robolectric.shadows.ShadowEnvironment;

/** The in-house banner of the unlock screen, from the resource zip on the server. */
@RunWith(RobolectricTestRunner.class)
public class AdvertBannerTest {

	// a.png (30 px wide) links a page, b.png (20 px) an app
	private static final String CONFIG = "{\"Total\":{\"count\":\"2\",\"times\":\"300\",\"style\":\"0\",\"close\":\"1\","
			+ "\"play\":\"0000\"},\"Entry\":[{\"image\":\"a.png\",\"apkname\":\"\",\"URL\":\"http://ad.example/page\"},"
			+ "{\"image\":\"b.png\",\"apkname\":\"Game\",\"URL\":\"http://ad.example/game.apk\"}]}";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private StubServer server;
	private Context context;
	private File served;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = new StubServer(tmp.getRoot(), 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		// start() returns the stub's port, which becomes the proxy port.
		System.setProperty("http.proxyPort", "" + server.start());
		AdManagerTest.network(true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The served zip sits under ads/ as res_1.zip; the app keeps its copy under res_1_zip/ in
		// its storage path.
		served = new File(tmp.newFolder("ads"), "res_1.zip");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(served));
		zip.putNextEntry(new ZipEntry("config.ini"));
		zip.write(CONFIG.getBytes(StandardCharsets.UTF_8));
		zip.putNextEntry(new ZipEntry("a.png"));
		// ImageIO.write leaves the stream open, so each picture goes straight into the current zip
		// entry and the next putNextEntry follows on.
		ImageIO.write(new BufferedImage(30, 10, BufferedImage.TYPE_INT_RGB), "png", zip);
		zip.putNextEntry(new ZipEntry("b.png"));
		ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", zip);
		zip.close();
	}

	@After
	public void tearDown() {
		// Stops any download still running, so it does not write into the next test's folders.
		UpdateManager.getInstance().stopAll();
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 100 tries of 50 ms, about 5 s, idling the looper each time so posts from
		// background threads run. The final call reports the state after the last idle.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return condition.getAsBoolean();
	}

	/** Opens the unlock screen; returns its banner, or null when none came. */
	private AdvertView openBanner() throws InterruptedException {
		UnLockPwdActivity activity = Robolectric.buildActivity(UnLockPwdActivity.class).setup().get();
		RelativeLayout bottom = (RelativeLayout) activity.findViewById(R.id.advert_bottom_layout);
		waitFor(() -> bottom.getChildCount() > 0);
		// The banner is expected as the layout's first child; an empty layout after the wait means
		// no banner.
		return bottom.getChildCount() > 0 ? (AdvertView) bottom.getChildAt(0) : null;
	}

	private static int pictureWidth(AdvertView view, int item) {
		// The slider's first child is the row of pages. Item 0 is the page before the current one
		// and item 1 is the current one.
		View v = ((ViewGroup) view.slider.getChildAt(0)).getChildAt(item);
		// The width comes from the background bitmap: 30 means a.png, 20 means b.png.
		return ((BitmapDrawable) v.getBackground()).getBitmap().getWidth();
	}

	@Test
	public void zipEntriesSlideAndClickOpensPage() throws Exception {
		// a stale zip of that name: its md5 is wrong, so it is fetched again
		File local = new File(IntentHelper.getStoragePath(context) + "res_1_zip/res_1.zip");
		local.getParentFile().mkdirs();
		// A three-byte file can never match the served zip's md5.
		Files.write(local.toPath(), new byte[] { 1, 2, 3 });
		AdvertView view = openBanner();
		assertNotNull(view);
		assertEquals(View.VISIBLE, ((View) view.getParent()).getVisibility());
		// Equal digests show the stale file was replaced by a fresh download.
		assertEquals(Md5Utils.getFileMd5(served.getPath()), Md5Utils.getFileMd5(local.getPath()));
		// pictures in order b a b around the current one, then it slides on to b
		assertEquals(30, pictureWidth(view, 1));
		assertEquals(20, pictureWidth(view, 0));
		// Waits out the slide interval until the current page shows b.
		assertTrue(waitFor(() -> pictureWidth(view, 1) == 20));
		((ViewGroup) view.slider.getChildAt(0)).getChildAt(0).performClick();
		UnLockPwdActivity activity = (UnLockPwdActivity) view.getContext();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://ad.example/page", web.getStringExtra("url"));
		// The lock screen finishes once it has handed off to the web page.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void appDownloadIsInstalledOnlyWhenItSucceeded() throws Exception {
		AdvertView view = openBanner();
		// as a click on the app's picture starts it (Robolectric takes only standard folders)
		view.registerReceiver();
		view.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse("http://ad.example/game.apk"))
				.setDestinationUri(Uri.fromFile(tmp.newFile("game.apk")));
		// Slot 1 matches the second config entry, the app, so the receiver treats this download as
		// that app's APK.
		view.downloadIds[1] = view.downloadManager.enqueue(request);
		Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, view.downloadIds[1]);
		// A failed download must not start any activity, and above all no install.
		shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
		context.sendBroadcast(done);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		context.sendBroadcast(done);
		shadowOf(Looper.getMainLooper()).idle();
		// Once the download succeeds, an activity with the APK MIME type is started to install it.
		assertEquals("application/vnd.android.package-archive",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getType());
	}

	@Test
	public void corruptEntryStopsTheUnzipAndAConfigWithoutCountLoadsNoAd() throws Exception {
		File broken = tmp.newFile("broken.zip");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(broken));
		for (String name : new String[] { "a.txt", "bad.txt", "c.txt" }) {
			zip.putNextEntry(new ZipEntry(name));
			zip.write(name.getBytes(StandardCharsets.UTF_8));
		}
		zip.close();
		byte[] bytes = Files.readAllBytes(broken.toPath());
		// ISO-8859-1 maps each byte to one char, so the index equals the byte offset. The first
		// hit is the name in the local header, which comes before the central directory.
		int bad = new String(bytes, StandardCharsets.ISO_8859_1).indexOf("bad.txt");
		// In a local header, the 2-byte extra-field length sits just before the name, so bad - 2
		// is its low byte. bad + 7 skips the 7-byte name, and adding the extra length lands on the
		// first compressed byte.
		bytes[bad + 7 + bytes[bad - 2]] = (byte) 0xFF; // the entry's data opens with an invalid block
		Files.write(broken.toPath(), bytes);
		File out = tmp.newFolder("out");
		ZipExtractor.unzip(broken.getPath(), out.getPath());
		// a.txt comes out whole while c.txt, after the broken entry, is never written, so the
		// unzip stops at the first failing entry.
		assertTrue(new File(out, "a.txt").exists());
		assertFalse(new File(out, "c.txt").exists());

		AdManagerTest.network(false); // no resource fetch
		AdvertManager manager = new AdvertManager(context, null, null);
		// Total has no count, so the manager must build no image list at all.
		manager.parseConfig("{\"Total\":{\"times\":\"300\"}}");
		assertNull(manager.imageUrls);
	}

	@Test
	public void closedBannerStaysClosedUntilNextPlayHour() throws Exception {
		AdvertView view = openBanner();
		view.findViewById(R.id.closs_gg).performClick();
		assertEquals(View.GONE, ((View) view.getParent()).getVisibility());
		PrefsStore prefs = PrefsStore.getInstance(context);
		int closed = prefs.getInt(AppConfig.getCloseTimeKey(), 0);
		// The close time is stored as a ten-digit int from year down to hour, and must equal the
		// current hour.
		assertEquals(new SimpleDateFormat("yyyyMMddHH").format(new Date()), "" + closed);
		// Reopening within the same hour must show no banner.
		assertNull(openBanner());
		// closed an hour ago, with a play hour since then
		prefs.putInt(AppConfig.getCloseTimeKey(), closed - 1);
		prefs.putInt(AppConfig.getPlayTimeKey(1), closed % 100);
		assertNotNull(openBanner());
	}
}
