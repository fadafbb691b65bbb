package com.veltanor.qqlock.stats;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.veltanor.qqlock.R;
import com.veltanor.qqlock.UnLockPwdActivity;
import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.stubs.StubServer;
import com.veltanor.utils.Md5Utils;
import com.veltanor.utils.PrefsStore;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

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

/** The unlock screen starts UpdateManager: on Wi-Fi the server's APK is fetched and offered. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private StubServer server;
	private Context context;
	/**
	 * 100000 bytes, seeded below so every run serves the same APK and md5.
	 */
	private byte[] apk = new byte[100000];
	private File served;
	private File local;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = new StubServer(tmp.getRoot(), 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		// With the http proxy set to the stub server, the updater's requests reach it under their
		// own host names.
		System.setProperty("http.proxyPort", "" + server.start());
		network(ConnectivityManager.TYPE_WIFI);
		// a phone with its SD card in: downloads go there, bounded by its free space
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new Random(3).nextBytes(apk);
		served = new File(tmp.newFolder("update"), "qqlock_2.0.apk");
		// The local copy keeps the served file's name under the app's storage path, so a partial
		// file there is resumed.
		local = new File(IntentHelper.getStoragePath(context) + served.getName());
		local.getParentFile().mkdirs();
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private void network(int type) {
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Opens the unlock screen and waits until its updater is done. */
	private UnLockPwdActivity openUnlock() throws Exception {
		UnLockPwdActivity activity = Robolectric.buildActivity(UnLockPwdActivity.class).setup().get();
		Field f = UpdateManager.class.getDeclaredField("updater");
		f.setAccessible(true);
		ApkUpdater updater = (ApkUpdater) f.get(UpdateManager.getInstance());
		// Up to 200 × 50 ms = 10 s, idling the main looper so the updater's posted steps run.
		for (int i = 0; i < 200 && updater.isUpdating(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One more idle so a dialog posted at the end is shown before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(updater.isUpdating());
		return activity;
	}

	@Test
	public void resumesPartialApkChecksMd5AndOffersInstall() throws Exception {
		Files.write(served.toPath(), apk);
		// an earlier download of the same APK broke off halfway
		Files.write(local.toPath(), Arrays.copyOf(apk, 40000));
		// The expected md5 is stored before the unlock screen opens, so the finished file is
		// checked against it.
		PrefsStore.getInstance(context).putString(UpdateManager.APK_MD5_KEY, Md5Utils.getFileMd5(served.getPath()));
		UnLockPwdActivity activity = openUnlock();
		// Byte-equal to the served APK shows the resume appended at the right offset.
		assertArrayEquals(apk, Files.readAllBytes(local.toPath()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.updatebtn).performClick();
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(local.getPath(), install.getData().getPath());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void noDialogOffWifiWithoutUpdateOrWithWrongMd5() throws Exception {
		// no APK on the server
		openUnlock();
		assertNull(ShadowDialog.getLatestDialog());
		// mobile data: no check at all
		Files.write(served.toPath(), apk);
		network(ConnectivityManager.TYPE_MOBILE);
		openUnlock();
		assertNull(ShadowDialog.getLatestDialog());
		// On mobile data the partial file is not even created.
		assertFalse(local.exists());
		// a partial file whose bytes differ from the server's: resumed, then refused on its md5
		network(ConnectivityManager.TYPE_WIFI);
		// a phone with its SD card in: downloads go there, bounded by its free space
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		byte[] wrong = Arrays.copyOf(apk, 40000);
		// Byte 10 lies in the kept prefix, which the resume does not fetch again, so the finished
		// file's md5 cannot match.
		wrong[10]++;
		Files.write(local.toPath(), wrong);
		PrefsStore.getInstance(context).putString(UpdateManager.APK_MD5_KEY, Md5Utils.getFileMd5(served.getPath()));
		openUnlock();
		assertNull(ShadowDialog.getLatestDialog());
		// A file that fails the md5 check is deleted, not offered.
		assertFalse(local.exists());
	}
}
