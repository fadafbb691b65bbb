/*
 * Exercises ChangePSWActivity and ProtectionPasswordActivity against the shared PrefsStore, which
 * digitalLockSet seeds before each test with a set digital PIN of 1234. Each ChangePSWActivity
 * test names its caller in the ChangePSWActivity extra and checks where the page goes on success:
 * from SettingFragment to the LockChatActivity hub, and from UnLockPwdActivity back to the unlock
 * screen with its package. The first entry and the repeat go on separate pads, with idle gaps
 * between steps, using SetupFlowTest's static helpers.
 */
package com.veltanor.qqlock;

import static com.veltanor.qqlock.SetupFlowTest.draw;
import static com.veltanor.qqlock.SetupFlowTest.idle;
import static com.veltanor.qqlock.SetupFlowTest.text;
import static com.veltanor.qqlock.SetupFlowTest.tip;
import static com.veltanor.qqlock.SetupFlowTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.utils.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Changing the PIN or pattern (entered, then repeated) and setting the protection question.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

	/**
	 * The same store the activities read, so values put here are the ones they see.
	 */
	private final PrefsStore prefs = PrefsStore.getInstance(RuntimeEnvironment.getApplication());

	@Before
	public void digitalLockSet() {
		prefs.putBoolean(AppConfig.passwordSetKey(), true);
		prefs.putInt(AppConfig.lockTypeKey(), AppConfig.digitalLockType);
		prefs.putString(AppConfig.digitalPasswordKey(), "1234");
	}

	@Test
	public void pinEnteredTwiceReplacesOldOneAndMismatchIsRefused() {
		ChangePSWActivity page = open(new Intent().putExtra("ChangePSWActivity", "SettingFragment"));
		type(page.findViewById(R.id.frist_secret_layout), "5678");
		// Idles for 1000 ms so the page reaches the repeat step before its tip is read.
		idle(1000);
		assertEquals(text(R.string.repeat_to_digital), tip(page, R.id.sure_change_tip_text));

		type(page.findViewById(R.id.sure_secret_layout), "5679");
		// A mismatched repeat keeps the old PIN and starts nothing.
		assertEquals("1234", prefs.getString(AppConfig.digitalPasswordKey(), null));
		assertNull(shadowOf(page).getNextStartedActivity());
		// Idles for 600 ms so the page resets after the mismatch before the repeat is typed again.
		idle(600);
		type(page.findViewById(R.id.sure_secret_layout), "5678");
		assertEquals("5678", prefs.getString(AppConfig.digitalPasswordKey(), null));
		Intent hub = shadowOf(page).getNextStartedActivity();
		assertEquals(LockChatActivity.class.getName(), hub.getComponent().getClassName());
		// The hub intent names the caller under the LockChatActivity extra.
		assertEquals("ChangePSWActivity", hub.getStringExtra("LockChatActivity"));
		assertTrue(MyApplication.unlocked && page.isFinishing());
	}

	@Test
	public void patternForNewTypeIsStoredAndEndsCamouflagePassword() {
		// A camouflage password is active (type 2), which the new pattern must end.
		prefs.putInt(AppConfig.collapseTypeKey(), 2);
		ChangePSWActivity page = open(new Intent().putExtra("ChangePSWActivity", "SettingFragment")
				.putExtra(AppConfig.lockTypeKey(), AppConfig.graphicLockType));
		// A three-point pattern leaves the tip empty: it does not advance to the repeat step.
		draw(page, 0, 1, 2);
		idle(600);
		assertEquals("", tip(page, R.id.sure_change_tip_text));
		draw(page, 0, 1, 2, 5);
		idle(1000);
		assertEquals(text(R.string.repeat_to_graphic), tip(page, R.id.sure_change_tip_text));

		// A mismatched repeat stores no pattern.
		draw(page, 0, 1, 2, 4);
		assertNull(prefs.getString(AppConfig.graphicPasswordKey(), null));
		idle(600);
		draw(page, 0, 1, 2, 5);
		// Points 0, 1, 2, 5 are stored one higher each, giving the string 1236.
		assertEquals("1236", prefs.getString(AppConfig.graphicPasswordKey(), null));
		assertEquals(AppConfig.graphicLockType, prefs.getInt(AppConfig.lockTypeKey(), 0));
		// Default -1 shows that 0 was stored; the cfpwd_no_xiaoguo toast goes with it.
		assertEquals(0, prefs.getInt(AppConfig.collapseTypeKey(), -1));
		assertEquals(text(R.string.cfpwd_no_xiaoguo), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Called from the unlock screen with a package: after a matching repeat that screen is started
	 * again with the same package.
	 */
	@Test
	public void resetFromUnlockScreenReturnsThereWithItsExtras() {
		ChangePSWActivity page = open(new Intent().putExtra("ChangePSWActivity", "UnLockPwdActivity")
				.putExtra("PackageName", "com.tencent.mobileqq"));
		type(page.findViewById(R.id.frist_secret_layout), "5678");
		idle(1000);
		type(page.findViewById(R.id.sure_secret_layout), "5678");
		assertEquals("5678", prefs.getString(AppConfig.digitalPasswordKey(), null));
		Intent unlock = shadowOf(page).getNextStartedActivity();
		assertEquals(UnLockPwdActivity.class.getName(), unlock.getComponent().getClassName());
		assertEquals("com.tencent.mobileqq", unlock.getStringExtra("PackageName"));
	}

	@Test
	public void protectionQuestionAndAnswerAreStoredButNotAnEmptyAnswer() {
		ProtectionPasswordActivity page = Robolectric.buildActivity(ProtectionPasswordActivity.class).setup().get();
		EditText answer = (EditText) page.findViewById(R.id.pwd_edit_text);
		answer.setText("Rex");
		save(page);
		// Saving before a question is chosen gives the no_pwd_pro_que toast.
		assertEquals(text(R.string.no_pwd_pro_que), ShadowToast.getTextOfLatestToast());

		page.findViewById(R.id.psw_pro_layout).performClick();
		// Idles so the question dialog is created before ShadowDialog reads it.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.baseListView);
		// Row index 1 of the dialog list selects the second question.
		list.getChildAt(1).findViewById(R.id.itemLayout).performClick();
		String question = text(R.string.psw_protection_question_2);
		assertEquals(question, tip(page, R.id.pwd_protect_qus_text));

		// An answer of only spaces counts as empty and stores nothing.
		answer.setText("  ");
		save(page);
		assertEquals(text(R.string.no_pwd_pro_text_kong), ShadowToast.getTextOfLatestToast());
		assertNull(prefs.getString(AppConfig.answerKey(), null));

		answer.setText("Rex");
		save(page);
		assertEquals(question, prefs.getString(AppConfig.questionKey(), null));
		assertEquals("Rex", prefs.getString(AppConfig.answerKey(), null));
		// A valid save stores both question and answer and closes the page.
		assertTrue(page.isFinishing());
	}

	private static void save(ProtectionPasswordActivity page) {
		page.findViewById(R.id.save_text_layout).performClick();
		// Idles so the save click's work, and any toast, is done before the test reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ChangePSWActivity open(Intent intent) {
		// The intent is built without a component, so the class is set here before the activity is
		// built.
		intent.setClass(RuntimeEnvironment.getApplication(), ChangePSWActivity.class);
		return Robolectric.buildActivity(ChangePSWActivity.class, intent).setup().get();
	}
}
