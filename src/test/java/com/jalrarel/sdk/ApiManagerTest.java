/*
 * Runs the ad SDK's link handling against a StubServer rooted at the temporary folder, which the
 * JVM reaches through the HTTP proxy properties set in setUp. Each test writes a launch-order file
 * and calls registerApp, then uses waitForLaunch to poll the LoginService store until that order
 * arrives. openUrl then starts an activity chosen by the order, and the tests read it back from
 * Robolectric's queue of started activities.
 */
package com.jalrarel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrarel.sdk.ui.BrowserView;
import com.jalrarel.sdk.util.AdConfig;
import com.jalrarel.sdk.util.LoginService;
import com.veltanor.stubs.StubServer;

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
import org.robolectric.shadows.ShadowWebView;

/**
 * registerApp fetches the launch order from the config server; openUrl follows it. With neither
 * WeChat nor JD installed the link opens in JDAdBrowser.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	private final LoginService store = LoginService.getInstance();
	private static final String A = "http://jd.example/a", B = "http://jd.example/b";
	private StubServer server;
	/**
	 * Holds the order files: one named after the app key key1, or default, which the second test
	 * writes alone and still expects to get for key1.
	 */
	private File jd;

	@Before
	public void setUp() throws Exception {
		jd = tmp.newFolder("jd");
		// Port 0 is passed and start() returns the port actually used, which becomes the proxy
		// port.
		server = new StubServer(tmp.getRoot(), 0);
		// Sends plain HTTP made through the Java URL stack to the stub, so the config server and
		// the example hosts never reach the network.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.start());
	}

	@After
	public void tearDown() {
		server.stop();
		// Cleared so later tests in the same JVM do not send HTTP to a stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void linkOpensInBrowserWhoseButtonsWork() throws Exception {
		Files.write(new File(jd, "key1").toPath(), "1 2 4 3".getBytes());
		ApiManager.getInstance().registerApp(app, "key1", false);
		// The file body 1 2 4 3 is expected back in the store joined by semicolons, as 1;2;4;3.
		waitForLaunch("1;2;4;3");
		ApiManager.getInstance().openUrl(app, A);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(JDAdBrowser.class.getName(), intent.getComponent().getClassName());

		// Built from the captured intent so the browser gets the extras openUrl set; the next
		// asserts expect URL A among them.
		JDAdBrowser browser = Robolectric.buildActivity(JDAdBrowser.class, intent).setup().get();
		BrowserView bar = (BrowserView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
		WebView view = bar.getmWebView();
		ShadowWebView web = shadowOf(view);
		WebViewClient client = web.getWebViewClient();
		assertEquals(A, web.getLastLoadedUrl());
		web.pushEntryToHistory(A); // the engine keeps the history
		client.shouldOverrideUrlLoading(view, B);
		web.pushEntryToHistory(B);
		// Button state is read only after onPageFinished: with B last in the history, back is
		// shown and forward hidden.
		client.onPageFinished(view, B);
		assertTrue(bar.get_previousBtn().isShown());
		assertFalse(bar.get_nextBtn().isShown());
		bar.get_previousBtn().performClick();
		assertEquals(A, view.getUrl());
		client.onPageFinished(view, A);
		assertTrue(bar.get_nextBtn().isShown());
		bar.get_nextBtn().performClick();
		assertEquals(B, view.getUrl());
		client.onPageFinished(view, B);
		bar.get_updateBtn().performClick();
		assertEquals(1, web.getReloadInvocations());
		assertFalse(bar.get_updateBtn().isShown());
		bar.getmCloseBt().performClick();
		assertTrue(browser.isFinishing());
	}

	@Test
	public void launchOrderIsCachedForSixHours() throws Exception {
		Files.write(new File(jd, "default").toPath(), "4".getBytes());
		ApiManager.getInstance().registerApp(app, "key1", false);
		waitForLaunch("4");
		Files.write(new File(jd, "default").toPath(), "3".getBytes());
		ApiManager.getInstance().registerApp(app, "key1", false);
		// A fixed sleep, because no condition can show that a refetch did not happen; it gives a
		// refetch time to overwrite 4 with 3.
		Thread.sleep(500);
		assertEquals("4", store.getString(app, LoginService.LaunchProperty));

		// Backdating the config time by CONFIG_TIME plus one second puts the cached order just
		// past its window, so the next registerApp fetches again.
		store.putLong(app, LoginService.CURRENT_CONFIG_TIME, System.currentTimeMillis() - AdConfig.CONFIG_TIME - 1000);
		ApiManager.getInstance().registerApp(app, "key1", false);
		waitForLaunch("3");
		ApiManager.getInstance().openUrl(app, A);
		Intent intent = shadowOf(app).getNextStartedActivity();
		// Under order 3 the link leaves the app as a plain ACTION_VIEW intent for A instead of
		// opening JDAdBrowser.
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(A, intent.getDataString());
	}

	/**
	 * Polls up to 100 times at 50 ms, about five seconds, until no refresh is running and the
	 * stored order matches, then asserts so a timeout fails showing the stored value.
	 */
	private void waitForLaunch(String order) throws InterruptedException {
		for (int i = 0; i < 100 && (AdConfig.isRefresh(app) || !order.equals(store.getString(app, LoginService.LaunchProperty))); i++) {
			Thread.sleep(50);
		}
		assertEquals(order, store.getString(app, LoginService.LaunchProperty));
	}
}
