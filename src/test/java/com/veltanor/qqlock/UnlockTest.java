/*
 * Robolectric tests of UnLockPwdActivity with the app locked and a four-digit PIN stored by setUp.
 * Each test builds the unlock screen directly or from the intent another component started. It
 * then enters a PIN with SetupFlowTest.type or a pattern with its own draw, and checks the tip,
 * whether the screen finishes and which activity follows. One test runs the real lock service: it
 * starts it, routes binds to it, makes a package the foreground process through front, and waits
 * in real time for the service to start the lock screen. It then checks that the same package is
 * not locked again after the right PIN.
 */
package com.veltanor.qqlock;

import static com.veltanor.qqlock.SetupFlowTest.follow;
import static com.veltanor.qqlock.SetupFlowTest.tip;
import static com.veltanor.qqlock.SetupFlowTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.qqlock.service.LockWechatService;
import com.veltanor.utils.PrefsStore;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The unlock screen: opened by the app or by the lock service, a right PIN or pattern lets the
 * user in, a wrong one is counted, and the protection question leads to a new password.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {

	/**
	 * Circle ids 0 to 8 in the order draw takes as dot numbers, the same ids SetupFlowTest uses.
	 */
	private static final int[] CIRCLES = { R.id.circle_0, R.id.circle_1, R.id.circle_2, R.id.circle_3,
			R.id.circle_4, R.id.circle_5, R.id.circle_6, R.id.circle_7, R.id.circle_8 };
	private final Application app = RuntimeEnvironment.getApplication();
	private final PrefsStore prefs = PrefsStore.getInstance(app);

	@Before
	public void setUp() {
		// With this false, MainActivity sends to the unlock screen, as the first test shows.
		MyApplication.unlocked = false;
		prefs.putBoolean(AppConfig.passwordSetKey(), true);
		prefs.putInt(AppConfig.lockTypeKey(), AppConfig.digitalLockType);
		prefs.putString(AppConfig.digitalPasswordKey(), "1234");
	}

	@Test
	public void openingTheAppAsksForThePinAndTheRightPinOpensSettings() {
		// MainActivity starts UnLockPwdActivity, which follow builds from that intent.
		Robolectric.buildActivity(MainActivity.class).setup();
		Activity unlock = follow(UnLockPwdActivity.class);
		assertEquals(unlock.getString(R.string.unlock_digital_tip), tip(unlock, R.id.unlock_tip_text));
		// Digits are typed into secret_layout, the unlock screen's key pad.
		type(unlock.findViewById(R.id.secret_layout), "1234");
		assertTrue(unlock.isFinishing());
		assertFalse(follow(LockChatActivity.class).isFinishing());
	}

	@Test
	public void wrongPinsAreRefusedAndCountedAndTheCamouflagePinWorksOnlyOverALockedApp() {
		// Collapse type 2 with camouflage PIN 9999: it counts as wrong on the plain unlock screen
		// below, but unlocks the screen opened for a package.
		prefs.putInt(AppConfig.collapseTypeKey(), 2);
		prefs.putString(AppConfig.collapsePasswordKey(), "9999");
		Activity unlock = Robolectric.buildActivity(UnLockPwdActivity.class).setup().get();
		type(unlock.findViewById(R.id.secret_layout), "1111");
		// The count in unlock_pwd_error is 1 for the first wrong entry and 2 for the next.
		assertEquals(unlock.getString(R.string.unlock_pwd_error, 1), tip(unlock, R.id.unlock_tip_text));
		// Advances 600 ms of looper time past the rejection before typing again.
		SetupFlowTest.idle(600);
		type(unlock.findViewById(R.id.secret_layout), "9999");
		assertEquals(unlock.getString(R.string.unlock_pwd_error, 2), tip(unlock, R.id.unlock_tip_text));
		assertFalse(unlock.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());

		// The PackageName extra marks a screen opened over a locked package, the same extra the
		// service's lock intent carries.
		Intent overQq = new Intent(app, UnLockPwdActivity.class).putExtra("PackageName", "com.tencent.mobileqq");
		Activity lock = Robolectric.buildActivity(UnLockPwdActivity.class, overQq).setup().get();
		type(lock.findViewById(R.id.secret_layout), "9999");
		assertTrue(lock.isFinishing());
	}

	@Test
	public void withTheTimePasswordOnTheCurrentTimeUnlocksAndNotThePin() throws Exception {
		prefs.putBoolean(AppConfig.lockTimeKey(), true);
		prefs.putString(AppConfig.digitalPasswordKey(), "9999"); // never a time
		Activity unlock = Robolectric.buildActivity(UnLockPwdActivity.class).setup().get();
		// With the time password on, the stored PIN is refused and counted as wrong.
		type(unlock.findViewById(R.id.secret_layout), "9999");
		assertEquals(unlock.getString(R.string.unlock_pwd_error, 1), tip(unlock, R.id.unlock_tip_text));
		SetupFlowTest.idle(600);
		// Position within the current minute in ms. At 58500, for example, the test sleeps 1600 ms
		// to land 100 ms into the next minute, so the HHmm typed below still matches when checked.
		long inMinute = System.currentTimeMillis() % 60000;
		if (inMinute > 58000) {
			Thread.sleep(60100 - inMinute); // not across a minute change
		}
		// HHmm gives four digits, e.g. 0907 at 9:07, which serve as the time password.
		type(unlock.findViewById(R.id.secret_layout), new SimpleDateFormat("HHmm").format(new Date()));
		assertTrue(unlock.isFinishing());
	}

	@Test
	public void rightPatternOpensSettings() {
		// Pattern 1236 matches dots 0, 1, 2, 5 drawn below, and 0, 3, 6, 7 is the wrong try.
		prefs.putInt(AppConfig.lockTypeKey(), AppConfig.graphicLockType);
		prefs.putString(AppConfig.graphicPasswordKey(), "1236");
		Activity unlock = Robolectric.buildActivity(UnLockPwdActivity.class).setup().get();
		assertEquals(unlock.getString(R.string.unlock_graphic_tip), tip(unlock, R.id.unlock_tip_text));
		draw(unlock, 0, 3, 6, 7);
		assertEquals(unlock.getString(R.string.unlock_pwd_error, 1), tip(unlock, R.id.unlock_tip_text));
		SetupFlowTest.idle(500); // the rejected pattern stays shown for 500 ms more
		draw(unlock, 0, 1, 2, 5);
		assertFalse(follow(LockChatActivity.class).isFinishing());
	}

	@Test
	public void rightPinOverQqReleasesItThroughTheService() throws Exception {
		// The service intent is recorded by the shadow, and buildService then runs onCreate and
		// onStartCommand on that intent directly.
		IntentHelper.startLockService(app);
		ServiceController<LockWechatService> service = Robolectric
				.buildService(LockWechatService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// Bind requests for the service's component now receive this running instance's binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LockWechatService.class),
				service.get().onBind(null));
		// Makes the locked package the foreground process that the service's loop reads.
		front("com.tencent.mobileqq");
		Intent lockIntent = null;
		// The service's loop runs off the main thread, so the test polls the started activities up
		// to 40 times at 50 ms, 2 s of real time.
		for (int i = 0; i < 40 && lockIntent == null; i++, Thread.sleep(50)) {
			lockIntent = shadowOf(app).getNextStartedActivity();
		}
		assertEquals("com.tencent.mobileqq", lockIntent.getStringExtra("PackageName"));
		// The lock screen is built from the service's own intent, so it carries the package name.
		Activity lock = Robolectric.buildActivity(UnLockPwdActivity.class, lockIntent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		type(lock.findViewById(R.id.secret_layout), "1234");
		assertTrue(lock.isFinishing());

		// QQ stays in front and the check loop does not lock it again
		Thread.sleep(1500);
		// After 1.5 s, anything queued is cleared; the next 1 s must start no lock screen although
		// the package is still in front.
		shadowOf(app).clearNextStartedActivities();
		Thread.sleep(1000);
		assertNull(shadowOf(app).getNextStartedActivity());
		service.destroy();
	}

	@Test
	public void forgottenPasswordAsksTheQuestionAndARightAnswerLeadsToChangingIt() {
		// With no question stored, the forgot-password link is hidden.
		Activity noQuestion = Robolectric.buildActivity(UnLockPwdActivity.class).setup().get();
		assertEquals(View.GONE, noQuestion.findViewById(R.id.forget_pwd_text).getVisibility());

		prefs.putString(AppConfig.questionKey(), "Pet?");
		prefs.putString(AppConfig.answerKey(), "cat");
		Activity unlock = Robolectric.buildActivity(UnLockPwdActivity.class).setup().get();
		assertEquals("Forgot password?", tip(unlock, R.id.forget_pwd_text));
		// A wrong answer shows a toast, which answer returns, and opens nothing.
		assertEquals("Wrong answer", answer(unlock, "dog"));
		assertNull(shadowOf(app).getNextStartedActivity());

		// The answer matches with spaces around it, so " cat " counts as right; the screen
		// finishes and opens ChangePSWActivity marked as coming from UnLockPwdActivity.
		answer(unlock, " cat ");
		assertTrue(unlock.isFinishing());
		Intent change = shadowOf(app).getNextStartedActivity();
		assertEquals(ChangePSWActivity.class.getName(), change.getComponent().getClassName());
		assertEquals("UnLockPwdActivity", change.getStringExtra("ChangePSWActivity"));
	}

	/** Clicks "forgot password", answers the question and returns the toast shown, if any. */
	private String answer(Activity unlock, String text) {
		// Cleared first so that a toast from an earlier answer is not returned.
		ShadowToast.reset();
		unlock.findViewById(R.id.forget_pwd_text).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's title is the stored question, and its view is the answer field.
		assertEquals("Pet?", shadowOf(dialog).getTitle());
		((EditText) shadowOf(dialog).getView()).setText(text);
		// The positive button checks the answer, and idling runs what it posted.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Drags over the given circles (0-8) of the unlock pattern, as SetupFlowTest.draw does. */
	private static void draw(Activity activity, int... dots) {
		// Unlike SetupFlowTest.draw, the loop runs one step past the dots. The last pass repeats
		// the final circle as ACTION_UP, so the gesture ends on a circle.
		View surface = activity.findViewById(R.id.imgView);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= dots.length; i++) {
			int[] at = new int[2];
			View circle = activity.findViewById(CIRCLES[dots[Math.min(i, dots.length - 1)]]);
			circle.getLocationOnScreen(at);
			surface.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN
					: i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
					at[0] + circle.getWidth() / 2f, at[1] + circle.getHeight() / 2f, 0));
		}
		SetupFlowTest.idle(600);
	}

	/** Makes processName the one foreground process, as the service's check loop reads it. */
	private void front(String processName) throws Exception {
		// Pid 1, with a one-entry package list naming the same process.
		RunningAppProcessInfo info = new RunningAppProcessInfo(processName, 1, new String[] { processName });
		info.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		// processState is set through reflection since it is not in the public API.
		RunningAppProcessInfo.class.getDeclaredField("processState").setInt(info, 2);
		// setProcesses replaces the whole list, so this process is the only one running.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
	}
}
