/*
 * Drives the camouflage screens under Robolectric with a digital PIN of 1234 stored and the lock
 * service's binder replaced by an anonymous LockWechatService. That service's markAppOpened writes
 * into released, which each test reads to tell whether QQ was let through. overQq and show start
 * screens, next() pops the intents they start, and click, taps, keys and swipe turn ids and digits
 * into clicks or touches. Every input is followed by settle(), so delayed work has run before any
 * assert.
 */
package com.veltanor.qqlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.qqlock.service.ILockService;
import com.veltanor.qqlock.service.LockWechatService;
import com.veltanor.utils.PrefsStore;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Camouflage: the menu that picks the mode, the fake crash and fingerprint screens the lock service
 * puts over QQ (they release QQ through the bound service), and the camouflage password.
 */
@RunWith(RobolectricTestRunner.class)
public class CamouflageTest {

	/**
	 * The locked package the screens are started over, and the value released must hold after a
	 * release.
	 */
	private static final String QQ = "com.tencent.mobileqq";
	/**
	 * Indexed by digit value, so keys maps the character '7' through '7' - '0' = 7 to R.id.tv_7.
	 */
	private static final int[] DIGITS = { R.id.tv_0, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6,
			R.id.tv_7, R.id.tv_8, R.id.tv_9 };
	/**
	 * Index 0 is never tapped; it keeps indexes equal to the button numbers, so FP[2] is
	 * R.id.btn_2.
	 */
	private static final int[] FP = { 0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4 };
	private Application app;
	private PrefsStore prefs;
	/**
	 * Null means nothing was released; overQq resets it before each screen.
	 */
	private String released;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PrefsStore.getInstance(app);
		prefs.putBoolean(AppConfig.passwordSetKey(), true);
		prefs.putInt(AppConfig.lockTypeKey(), AppConfig.digitalLockType);
		// 1234 is the real PIN, which the camouflage password setup must refuse.
		prefs.putString(AppConfig.digitalPasswordKey(), "1234");
		// Each test starts without the pass, so only overQq or an explicit assignment grants it.
		MyApplication.unlocked = false;
		// frames only as time passes (settle): the fingerprint screens pulse forever
		ShadowChoreographer.setPaused(true);
		// the lock service's binder, as the screens bind it
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LockWechatService.class),
				new LockWechatService() {
					// Only this callback is overridden; it records the package the screen hands to
					// the bound service.
					@Override
					public void markAppOpened(String pkg) {
						released = pkg;
					}
				}.onBind(null));
	}

	@Test
	public void menuChoicesSetTheCamouflageModeNeverTheLockType() {
		// A graphic lock type is stored first, so the final asserts can show that the menu choices
		// leave it untouched.
		prefs.putInt(AppConfig.lockTypeKey(), AppConfig.graphicLockType);
		MyApplication.unlocked = true;
		Activity hub = show(LockChatActivity.class, null);
		click(hub, R.id.layout_menu_collapse, R.id.cf_password);
		assertEquals(CollapsePasswordActivity.class.getName(), next().getComponent().getClassName());
		click(hub, R.id.cf_figprint);
		assertEquals(FigPrintGuideActivity.class.getName(), next().getComponent().getClassName());
		click(hub, R.id.cf_collapse);
		Activity guide = show(CollapseGuideActivity.class, next());
		// A full-width swipe on OK confirms the crash mode, stored as collapse type 1.
		swipe(guide.findViewById(R.id.btn_ok), 1f);
		assertEquals(1, prefs.getInt(AppConfig.collapseTypeKey(), 0));
		assertEquals(AppConfig.graphicLockType, prefs.getInt(AppConfig.lockTypeKey(), 0));

		// back on the camouflage page: collapse ticked with its no-password row
		hub = show(LockChatActivity.class, next());
		assertEquals(View.VISIBLE, hub.findViewById(R.id.cf_collapse_choice).getVisibility());
		assertEquals(View.GONE, hub.findViewById(R.id.cf_none_choice).getVisibility());
		click(hub, R.id.cp_no_pwd_lock, R.id.cp_no_pwd_lock_f);
		assertTrue(prefs.getBoolean(AppConfig.getNoPwdLockKey(), false));
		assertTrue(prefs.getBoolean(AppConfig.getNoPwdLockFigPrintKey(), false));
		// getInt defaults to -1 here, so the assert proves that 0 was stored and not merely
		// absent.
		click(hub, R.id.cf_none);
		assertEquals(0, prefs.getInt(AppConfig.collapseTypeKey(), -1));
		assertEquals(View.VISIBLE, hub.findViewById(R.id.cf_none_choice).getVisibility());
		assertEquals(AppConfig.graphicLockType, prefs.getInt(AppConfig.lockTypeKey(), 0));
	}

	@Test
	public void fakeCrashSecretSwipeReleasesQqAndOkGoesHome() {
		prefs.putInt(AppConfig.collapseTypeKey(), 1);
		// With the no-password switch on, the secret swipe releases QQ directly instead of asking
		// for the PIN.
		prefs.putBoolean(AppConfig.getNoPwdLockKey(), true);
		Activity crash = overQq(CollapseActivity.class);
		swipe(crash.findViewById(R.id.btn_ok), 1f);
		assertEquals(QQ, released);
		assertTrue(crash.isFinishing());

		// A fresh crash screen; a plain click on OK, not a swipe, must send the user home.
		crash = overQq(CollapseActivity.class);
		click(crash, R.id.btn_ok);
		assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(crash.isFinishing());
	}

	@Test
	public void camouflagePasswordIsSetTwiceAndUnlocksOnlyOverQq() {
		Activity setup = show(CollapsePasswordActivity.class, null);
		View first = setup.findViewById(R.id.frist_secret_layout);
		// The first entry equals the lock PIN, so a toast refuses it and the pad stays on the
		// first step.
		keys(first, "1234");
		assertEquals(setup.getString(R.string.cfpwd_no_is_lockpwd), ShadowToast.getTextOfLatestToast());
		keys(first, "5678");
		View repeat = setup.findViewById(R.id.sure_secret_layout);
		// A mismatched repeat stores nothing; collapse type stays 0.
		keys(repeat, "5679");
		assertEquals(0, prefs.getInt(AppConfig.collapseTypeKey(), 0));
		keys(repeat, "5678");
		// A matching repeat sets collapse type 2 and stores the code, while the lock type stays
		// digital.
		assertEquals(2, prefs.getInt(AppConfig.collapseTypeKey(), 0));
		assertEquals("5678", prefs.getString(AppConfig.collapsePasswordKey(), ""));
		assertEquals(AppConfig.digitalLockType, prefs.getInt(AppConfig.lockTypeKey(), 0));

		Activity unlock = overQq(UnLockPwdActivity.class);
		// A wrong code keeps the screen open and the tip shows the error with a count of 1.
		keys(unlock, "9999");
		assertFalse(unlock.isFinishing());
		assertEquals(unlock.getString(R.string.unlock_pwd_error, 1),
				((TextView) unlock.findViewById(R.id.unlock_tip_text)).getText().toString());
		keys(unlock, "5678");
		assertEquals(QQ, released);
		assertTrue(unlock.isFinishing());

		// inside the app only the real PIN opens the settings
		unlock = show(UnLockPwdActivity.class, null);
		keys(unlock, "5678");
		assertFalse(unlock.isFinishing());
	}

	@Test
	public void fingerprintCodeFromGuideIsConfirmedThenReleasesQq() {
		Activity guide = show(FigPrintGuideActivity.class, null);
		// holding the fingerprint vibrates until the touch ends, also when it is cancelled
		View print = guide.findViewById(R.id.fingerprint_ing);
		print.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1));
		print.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 1));
		// ReflectionHelpers reads the listener's private timer field; null after ACTION_CANCEL
		// means no vibration task was left running.
		assertNull(ReflectionHelpers.getField(shadowOf(print).getOnTouchListener(), "timer"));
		// Touching buttons 2, 1, 4, 3 in order enters the code; the confirmation screen started
		// afterwards is read with next().
		for (int d : new int[] { 2, 1, 4, 3 }) {
			guide.findViewById(FP[d]).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1));
		}
		Activity confirm = show(FigPrintActivity.class, next());
		// The wrong order gives the fp_no_open toast and leaves collapse type at 0.
		taps(confirm, 1, 2, 3, 4);
		assertEquals(confirm.getString(R.string.fp_no_open), ShadowToast.getTextOfLatestToast());
		assertEquals(0, prefs.getInt(AppConfig.collapseTypeKey(), 0));
		// The right order sets collapse type 3 and stores the code as the string 2143.
		taps(confirm, 2, 1, 4, 3);
		assertEquals(3, prefs.getInt(AppConfig.collapseTypeKey(), 0));
		assertEquals("2143", prefs.getString(AppConfig.getFingerprintPwdKey(), ""));
		assertEquals(AppConfig.digitalLockType, prefs.getInt(AppConfig.lockTypeKey(), 0));

		prefs.putBoolean(AppConfig.getNoPwdLockFigPrintKey(), true);
		Activity fig = overQq(FigPrintActivity.class);
		// With the fingerprint no-password switch on, a wrong code neither releases nor closes the
		// screen.
		taps(fig, 1, 2, 3, 4);
		assertFalse(fig.isFinishing());
		assertNull(released);
		taps(fig, 2, 1, 4, 3);
		assertEquals(QQ, released);
		assertTrue(fig.isFinishing());

		// a later intent without extras still takes the stored code, without the guide styling
		MyApplication.unlocked = true;
		ActivityController<FigPrintActivity> again = Robolectric.buildActivity(FigPrintActivity.class,
				new Intent(app, FigPrintActivity.class).putExtra("PackageName", QQ)).setup();
		// The pass is one-shot, so it is granted again before the new intent is delivered.
		MyApplication.unlocked = true;
		again.newIntent(new Intent(app, FigPrintActivity.class));
		assertEquals(View.GONE, again.get().findViewById(R.id.fp_yd_text).getVisibility());
	}

	@Test
	public void withoutNoPasswordSwitchOrPassTheScreensLeadToThePinScreen() {
		// Crash mode without the no-password switch, so a full swipe must lead to the PIN screen.
		prefs.putInt(AppConfig.collapseTypeKey(), 1);
		Activity crash = overQq(CollapseActivity.class);
		swipe(crash.findViewById(R.id.btn_ok), 0.5f); // too short: still the crash
		assertFalse(crash.isFinishing());
		swipe(crash.findViewById(R.id.btn_ok), 1f);
		assertPinScreenFor(QQ);

		// The fingerprint code is stored directly, skipping the guide.
		prefs.putString(AppConfig.getFingerprintPwdKey(), "2143");
		taps(overQq(FigPrintActivity.class), 2, 1, 4, 3);
		assertPinScreenFor(QQ);
		assertNull(released);

		// started without the lock service's one-shot pass
		MyApplication.unlocked = false;
		// With no intent and no pass, the crash screen finishes and opens the PIN screen with no
		// package.
		crash = show(CollapseActivity.class, null);
		assertPinScreenFor(null);
		assertTrue(crash.isFinishing());
		// over QQ the PIN screen still learns the locked app
		for (Class<? extends Activity> screen : List.of(CollapseActivity.class, FigPrintActivity.class)) {
			// Reset on every pass: a redirect that carries a package leaves unlocked true, as
			// assertPinScreenFor checks, which would let the second screen through.
			MyApplication.unlocked = false;
			show(screen, new Intent(app, screen).putExtra("PackageName", QQ));
			assertEquals(QQ, next().getStringExtra("PackageName"));
		}
	}

	/**
	 * Pops the next started intent and expects the PIN screen with pkg; unlocked must be true
	 * exactly when a package was handed on.
	 */
	private void assertPinScreenFor(String pkg) {
		Intent pin = next();
		assertEquals(UnLockPwdActivity.class.getName(), pin.getComponent().getClassName());
		assertEquals(pkg, pin.getStringExtra("PackageName"));
		assertEquals(pkg != null, MyApplication.unlocked);
	}

	/** Started as the lock service's check loop starts it: with the pass and the locked app. */
	private Activity overQq(Class<? extends Activity> screen) {
		released = null;
		// Every screen but the PIN screen gets the pass; the PIN screen is started without it and
		// must still ask for the code.
		MyApplication.unlocked = screen != UnLockPwdActivity.class;
		Intent intent = new Intent(app, screen).putExtra("PackageName", QQ).putExtra("ClassName", "");
		return show(screen, intent);
	}

	/**
	 * setup() runs the activity through create, start and resume, and settle then runs whatever it
	 * posted.
	 */
	private static Activity show(Class<? extends Activity> screen, Intent intent) {
		Activity shown = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return shown;
	}

	private static void settle() {
		// Advances the main looper clock by 600 ms, running every message posted within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	private Intent next() {
		// Returns the oldest started activity intent not yet read, or null when none is left.
		return shadowOf(app).getNextStartedActivity();
	}

	private static void click(Activity activity, int... ids) {
		for (int id : ids) {
			activity.findViewById(id).performClick();
			// Settles after each click, so one click's posted work is done before the next click.
			settle();
		}
	}

	private static void taps(Activity fig, int... buttons) {
		for (int b : buttons) {
			click(fig, FP[b]);
		}
	}

	private static void keys(Activity activity, String code) {
		// The unlock screen's single pad; the setup screens pass their own pads to the other
		// overload.
		keys(activity.findViewById(R.id.secret_layout), code);
	}

	/** Types on the digital pad inside pad, then lets its delayed reset run. */
	private static void keys(View pad, String code) {
		for (char c : code.toCharArray()) {
			// c - '0' turns the character into an index into DIGITS; only digit characters are
			// passed.
			pad.findViewById(DIGITS[c - '0']).performClick();
		}
		settle();
	}

	private static void swipe(View ok, float widths) {
		ok.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
		// The finger lifts at widths times the button width plus 1, so for a 200 px button 1f
		// gives 201, past the whole width, and 0.5f gives 101.
		ok.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, ok.getWidth() * widths + 1));
	}

	private static MotionEvent touch(int action, float x) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now; y is fixed at 10 and metaState is 0.
		return MotionEvent.obtain(now, now, action, x, 10, 0);
	}
}
