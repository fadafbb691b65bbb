/*
 * Robolectric tests of first-run password set-up. A screen is built, digits are typed or a pattern
 * is dragged, and follow pops the next started activity, checks its class and builds it from that
 * same intent. Each test thereby walks the chain of screens the app starts. A PIN or pattern must
 * be entered twice on DigitalActivity or GraphicActivity before PwdSuccessActivity opens and the
 * password, lock type and password-set flag are in PrefsStore. UnlockTest reuses the static
 * helpers.
 */
package com.veltanor.qqlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.ads.AdManagerTest;

import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.utils.PrefsStore;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * First run: the launcher reaches the PIN setup, and a PIN or a pattern set twice is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupFlowTest {

	/**
	 * Digit key ids indexed by the digit they enter, so KEYS[c - '0'] maps a character of a code
	 * to its key.
	 */
	private static final int[] KEYS = { R.id.tv_0, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5,
			R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9 };
	/**
	 * Pattern circle ids in the order 0 to 8, which draw takes as dot numbers.
	 */
	private static final int[] CIRCLES = { R.id.circle_0, R.id.circle_1, R.id.circle_2, R.id.circle_3,
			R.id.circle_4, R.id.circle_5, R.id.circle_6, R.id.circle_7, R.id.circle_8 };

	private final PrefsStore prefs = PrefsStore.getInstance(RuntimeEnvironment.getApplication());

	@Test
	public void launcherOnFirstRunReachesPinSetup() {
		AdManagerTest.network(false); // no ad fetch: the splash goes straight on, as in SplashTest
		// Idling 1500 ms lets the splash's timed step start MainActivity, which with no password
		// stored starts DigitalActivity and finishes.
		Robolectric.buildActivity(SplashActivity.class).setup();
		idle(1500);
		Activity main = follow(MainActivity.class);
		Activity digital = follow(DigitalActivity.class);
		assertTrue(main.isFinishing());
		assertEquals(text(R.string.firt_to_digital), tip(digital, R.id.first_tip_text));
	}

	@Test
	public void pinEnteredTwiceIsStoredAndLeadsToSuccessPage() {
		// Built without extras, DigitalActivity shows its first-entry tip.
		Activity first = Robolectric.buildActivity(DigitalActivity.class).setup().get();
		// Types 1, 2, 9; the delete key then removes the 9, and the next two digits complete 1234.
		type(first.findViewById(android.R.id.content), "129");
		// deleting a digit prints no digits left in the code
		PrintStream out = System.out;
		// System.out is swapped for a buffer only around the delete click and restored at once, so
		// the check sees just what that click printed.
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		first.findViewById(R.id.tv_ht).performClick();
		System.setOut(out);
		assertFalse(printed.toString().contains("12"));
		type(first.findViewById(android.R.id.content), "34");
		// Four digits complete the first entry, which starts DigitalActivity again for the repeat.
		Activity repeat = follow(DigitalActivity.class);
		assertEquals(text(R.string.repeat_to_digital), tip(repeat, R.id.first_tip_text));

		// A matching repeat stores the PIN, the digital lock type and the password-set flag, and
		// opens PwdSuccessActivity.
		type(repeat.findViewById(android.R.id.content), "1234");
		follow(PwdSuccessActivity.class);
		assertEquals("1234", prefs.getString(AppConfig.digitalPasswordKey(), null));
		assertEquals(AppConfig.digitalLockType, prefs.getInt(AppConfig.lockTypeKey(), 0));
		assertTrue(prefs.getBoolean(AppConfig.passwordSetKey(), false));
	}

	@Test
	public void mismatchingRepeatIsRefusedAndResetsToRepeatTip() throws Exception {
		// Starts straight in confirm mode with 1234 as the first entry, skipping the first screen.
		Intent confirm = new Intent(RuntimeEnvironment.getApplication(), DigitalActivity.class)
				.putExtra(DigitalActivity.EXTRA_MODE, DigitalActivity.MODE_CONFIRM)
				.putExtra(DigitalActivity.EXTRA_PASSWORD, "1234");
		Activity repeat = Robolectric.buildActivity(DigitalActivity.class, confirm).setup().get();
		type(repeat.findViewById(android.R.id.content), "1235");
		// A mismatch shows pwd_need_match, stores nothing and starts nothing.
		assertEquals(text(R.string.pwd_need_match), tip(repeat, R.id.first_tip_text));
		assertFalse(prefs.getBoolean(AppConfig.passwordSetKey(), false));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// the reset runs on a Timer thread after 500 ms and posts to the UI thread
		long end = System.currentTimeMillis() + 3000;
		// Real time has to pass, because the Timer thread does not run on Robolectric's looper
		// clock. The loop sleeps in 50 ms steps and idles the main looper to run what the timer
		// posted. It gives up after 3 s so the final assert reports the failure.
		while (!text(R.string.repeat_to_digital).equals(tip(repeat, R.id.first_tip_text))
				&& System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(text(R.string.repeat_to_digital), tip(repeat, R.id.first_tip_text));
	}

	@Test
	public void patternDrawnTwiceIsStored() {
		GraphicActivity first = Robolectric.buildActivity(GraphicActivity.class).setup().get();
		// Dots 0, 1, 2, 5 are stored below as 1236, each dot number plus one.
		draw(first, 0, 1, 2, 5);
		GraphicActivity repeat = (GraphicActivity) follow(GraphicActivity.class);
		assertEquals(text(R.string.repeat_to_graphic), tip(repeat, R.id.first_tip_text));

		draw(repeat, 0, 1, 2, 5);
		follow(PwdSuccessActivity.class);
		assertEquals("1236", prefs.getString(AppConfig.graphicPasswordKey(), null));
		// Every log line is checked so that the stored pattern appears in none of them.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains("1236"));
		}
		assertEquals(AppConfig.graphicLockType, prefs.getInt(AppConfig.lockTypeKey(), 0));
		assertTrue(prefs.getBoolean(AppConfig.passwordSetKey(), false));
	}

	@Test
	public void patternOfFewerThanFourDotsIsRefused() {
		GraphicActivity first = Robolectric.buildActivity(GraphicActivity.class).setup().get();
		// Three dots are refused with the fewer-than-four tip, and no repeat screen is started.
		draw(first, 0, 1, 2);
		assertEquals(text(R.string.graphic_less_four_point), tip(first, R.id.first_tip_text));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Presses the digit keys of code in the pad under root. */
	static void type(View root, String code) {
		// Only digits 0 to 9 work here; any other character gives an index outside KEYS and
		// throws.
		for (char c : code.toCharArray()) {
			root.findViewById(KEYS[c - '0']).performClick();
		}
		// Idling once after all keys runs what the clicks posted, such as moving on after the last
		// digit.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags a finger over the given circles (0-8) of the pattern pad, then lets the check run. */
	static void draw(Activity activity, int... dots) {
		View surface = activity.findViewById(R.id.graphic_img);
		// One down time is shared by the whole gesture, and each event adds its index in ms so the
		// events stay ordered.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < dots.length; i++) {
			int[] at = new int[2];
			View circle = activity.findViewById(CIRCLES[dots[i]]);
			circle.getLocationOnScreen(at);
			// The first dot gets ACTION_DOWN and the rest ACTION_MOVE, each at the centre of its
			// circle in screen coordinates.
			MotionEvent e = MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
					at[0] + circle.getWidth() / 2f, at[1] + circle.getHeight() / 2f, 0);
			surface.dispatchTouchEvent(e);
		}
		// The gesture ends with ACTION_UP one ms after the last move.
		surface.dispatchTouchEvent(MotionEvent.obtain(t, t + dots.length, MotionEvent.ACTION_UP, 0, 0, 0));
		idle(600);
	}

	/**
	 * Builds the next screen from the intent the app started, so its extras reach it.
	 */
	static Activity follow(Class<? extends Activity> expected) {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/**
	 * Advances the main looper's clock by ms, running every message that falls due in that time.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Throws ClassCastException if the id does not belong to a TextView.
	 */
	static String tip(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(int resId) {
		return RuntimeEnvironment.getApplication().getString(resId);
	}
}
