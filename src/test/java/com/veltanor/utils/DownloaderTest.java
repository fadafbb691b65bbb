package com.veltanor.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltanor.stubs.StubServer;
import com.veltanor.utils.download.DownloadEvents;
import com.veltanor.utils.download.Downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Downloader as ApkUpdater and ResourceDownloader use it: the length from getContentLength, the
 * part already on disk as the start, and a stop on the length event.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

	private static final String URL = "http://files.example/update/app.apk";

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private StubServer server;
	private byte[] whole;
	private File local;
	private final List<Integer> events = new ArrayList<Integer>();
	private final CountDownLatch length = new CountDownLatch(1);

	@Before
	public void setUp() throws Exception {
		File served = temp.newFolder("served");
		new File(served, "update").mkdirs();
		whole = new byte[100000];
		new Random(7).nextBytes(whole);
		Files.write(new File(served, "update/app.apk").toPath(), whole);
		server = new StubServer(served, 0);
		int port = server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
		// the part a broken earlier download left behind
		local = new File(temp.getRoot(), "download/app.apk");
		local.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(local);
		out.write(whole, 0, 30000);
		out.close();
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** The callers' data-balance rule stops a download on HTTP_LENGTH by clearing running. */
	@Test
	public void clearingRunningOnTheLengthStopsAndKeepsThePart() throws Exception {
		final Downloader.Worker[] worker = new Downloader.Worker[1];
		final Downloader.Request request = new Downloader.Request();
		request.context = RuntimeEnvironment.getApplication();
		request.url = URL;
		request.start = local.length();
		request.end = Downloader.getContentLength(request.context, URL, null);
		request.filePath = local.getPath();
		request.listener = new DownloadEvents.Listener() {
			@Override
			public void onDownloadEvent(Downloader.Worker w, int event, Object value) {
				synchronized (events) {
					events.add(event);
				}
				if (event == DownloadEvents.HTTP_LENGTH) {
					request.running = false;
					worker[0] = w;
					length.countDown();
				}
			}
		};

		Downloader.start(request);

		assertTrue(length.await(10, TimeUnit.SECONDS));
		worker[0].join(10000);
		assertFalse(worker[0].isAlive());
		assertEquals(Arrays.asList(DownloadEvents.HTTP_LENGTH), events);
		assertArrayEquals(Arrays.copyOf(whole, 30000), Files.readAllBytes(local.toPath()));
	}
}
