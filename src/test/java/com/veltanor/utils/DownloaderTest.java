package com.veltanor.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
 * part already on disk as the start, the outcome read from the event codes.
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
	private final List<Object> data = new ArrayList<Object>();
	private final CountDownLatch done = new CountDownLatch(1);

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

	private Downloader.Request request(DownloadEvents.Listener listener) {
		Downloader.Request request = new Downloader.Request();
		request.context = RuntimeEnvironment.getApplication();
		request.url = URL;
		request.listener = listener;
		request.start = local.length();
		request.end = Downloader.getContentLength(request.context, URL, null);
		request.filePath = local.getPath();
		return request;
	}

	private class Recorder implements DownloadEvents.Listener {
		@Override
		public void onDownloadEvent(Downloader.Worker worker, int event, Object value) {
			synchronized (events) {
				events.add(event);
				data.add(value);
			}
			if (event == DownloadEvents.FINISHED || event == DownloadEvents.ERROR
					|| event == DownloadEvents.CANCELED) {
				done.countDown();
			}
		}
	}

	@Test
	public void resumedDownloadCompletesTheFile() throws Exception {
		Downloader.Request request = request(new Recorder());
		assertEquals(100000L, request.end);

		Downloader.start(request);

		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals(DownloadEvents.HTTP_LENGTH, (int) events.get(0));
		assertEquals(70000L, data.get(0));
		assertEquals(DownloadEvents.FINISHED, (int) events.get(events.size() - 1));
		assertEquals(local.getPath(), data.get(data.size() - 1));
		assertArrayEquals(whole, Files.readAllBytes(local.toPath()));
	}

	/** The callers' data-balance rule stops a download on HTTP_LENGTH by clearing running. */
	@Test
	public void clearingRunningOnTheLengthCancelsAndKeepsThePart() throws Exception {
		final Downloader.Request[] holder = new Downloader.Request[1];
		holder[0] = request(new Recorder() {
			@Override
			public void onDownloadEvent(Downloader.Worker worker, int event, Object value) {
				if (event == DownloadEvents.HTTP_LENGTH) {
					holder[0].running = false;
				}
				super.onDownloadEvent(worker, event, value);
			}
		});

		Downloader.start(holder[0]);

		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals(Arrays.asList(DownloadEvents.HTTP_LENGTH, DownloadEvents.CANCELED), events);
		assertArrayEquals(Arrays.copyOf(whole, 30000), Files.readAllBytes(local.toPath()));
	}
}
