/*
 * Robolectric tests for the settings page of LockChatActivity, reached through layout_menu_setup
 * with a PIN stored and the app unlocked. Clicks go through click, which drains the main looper.
 * choose opens the lock-type popup and clicks an item in the popup window's content view, and next
 * pops the next started activity and checks its class. The tests check what each switch writes to
 * PrefsStore, which screen each button opens and with which extras, how choosing the pattern type
 * depends on a stored pattern, and when collapse type 2 is reset to 0.
 */
package com.veltanor.qqlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.utils.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings page of the hub: lock type popup, password, protection question, icon, pattern
 * trail and vibration, time password.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {

	/**
	 * Both fields come from the application of the running test, one set per test instance.
	 */
	private final PrefsStore prefs = PrefsStore.getInstance(RuntimeEnvironment.getApplication());
	private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
	private LockChatActivity hub;

	@Before
	public void openHub() {
		prefs.putBoolean(AppConfig.passwordSetKey(), true);
		prefs.putInt(AppConfig.lockTypeKey(), AppConfig.digitalLockType);
		prefs.putString(AppConfig.digitalPasswordKey(), "1234");
		MyApplication.unlocked = true;
		hub = Robolectric.buildActivity(LockChatActivity.class).setup().get();
		// Empties the started-activity queue of whatever the hub launched while starting. Later
		// next and assertNull calls then see only what the test's own clicks open.
		while (app.getNextStartedActivity() != null) {
		}
	}

	@Test
	public void pageClicksStoreSettingsAndOpenTheirScreens() {
		// Switches the hub to its settings page before its controls are clicked.
		click(R.id.layout_menu_setup);
		// The time-password switch toggles lockTimeKey; while it is on, the change-password button
		// starts nothing.
		click(R.id.set_lock_time);
		assertTrue(prefs.getBoolean(AppConfig.lockTimeKey(), false));
		click(R.id.up_pwd_btn);
		assertNull(app.getNextStartedActivity());
		click(R.id.set_lock_time);
		assertFalse(prefs.getBoolean(AppConfig.lockTimeKey(), true));

		// With the time password off again, the button opens ChangePSWActivity marked as coming
		// from SettingFragment, with no lock-type extra.
		click(R.id.up_pwd_btn);
		Intent change = next(ChangePSWActivity.class);
		assertEquals("SettingFragment", change.getStringExtra("ChangePSWActivity"));
		assertFalse(change.hasExtra(AppConfig.lockTypeKey()));
		click(R.id.up_pet_pwd_btn);
		next(ProtectionPasswordActivity.class);
		click(R.id.up_icon_btn);
		next(UPIconActivity.class);

		// no pattern yet: the popup sends to its set-up, the type stays
		choose(R.id.layout_lock_graphic);
		// Read with default 0, the lock-type extra tells this set-up launch apart from the plain
		// change launch above, which had no such extra.
		assertEquals(AppConfig.graphicLockType, next(ChangePSWActivity.class).getIntExtra(AppConfig.lockTypeKey(), 0));
		assertEquals(AppConfig.digitalLockType, prefs.getInt(AppConfig.lockTypeKey(), 0));

		// Once a pattern is stored, the same popup item changes the stored type at once and starts
		// nothing.
		prefs.putString(AppConfig.graphicPasswordKey(), "1236");
		click(R.id.layout_menu_setup);
		choose(R.id.layout_lock_graphic);
		assertEquals(AppConfig.graphicLockType, prefs.getInt(AppConfig.lockTypeKey(), 0));
		// The trail switch goes from on to off and the vibration switch from off to on, as the
		// assertions with opposite defaults show.
		click(R.id.graphic_display_btn);
		assertFalse(prefs.getBoolean(AppConfig.graphicDisplayKey(), true));
		click(R.id.graphic_vibration_btn);
		assertTrue(prefs.getBoolean(AppConfig.graphicVibrationKey(), false));
		// Switching back to digital needs no set-up because a PIN is stored, so no activity is
		// left queued.
		choose(R.id.layout_lock_digital);
		assertEquals(AppConfig.digitalLockType, prefs.getInt(AppConfig.lockTypeKey(), 0));
		assertNull(app.getNextStartedActivity());
	}

	@Test
	public void camouflagePasswordModeEndsWhenTimePasswordOffOrTypeSwitched() {
		// Time password on, collapse type 2 and a camouflage password set up the state that each
		// of the two following actions must end.
		prefs.putBoolean(AppConfig.lockTimeKey(), true);
		prefs.putInt(AppConfig.collapseTypeKey(), 2);
		prefs.putString(AppConfig.collapsePasswordKey(), "1234");
		click(R.id.layout_menu_setup);
		// Turning the time password off shows the cfpwd_no_xiaoguo toast and resets the collapse
		// type to 0.
		click(R.id.set_lock_time);
		assertEquals(hub.getString(R.string.cfpwd_no_xiaoguo), ShadowToast.getTextOfLatestToast());
		assertEquals(0, prefs.getInt(AppConfig.collapseTypeKey(), -1));

		prefs.putInt(AppConfig.collapseTypeKey(), 2);
		prefs.putString(AppConfig.graphicPasswordKey(), "1236");
		// Clearing toasts ensures the toast checked next comes from the type switch, not from the
		// first step.
		ShadowToast.reset();
		click(R.id.layout_menu_setup);
		choose(R.id.layout_lock_graphic);
		assertEquals(hub.getString(R.string.cfpwd_no_xiaoguo), ShadowToast.getTextOfLatestToast());
		assertEquals(0, prefs.getInt(AppConfig.collapseTypeKey(), -1));
	}

	/**
	 * Opens the lock-type popup from set_lock, clicks the given item in the latest popup window,
	 * then drains the looper.
	 */
	private void choose(int item) {
		click(R.id.set_lock);
		app.getLatestPopupWindow().getContentView().findViewById(item).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * If no activity was started, getNextStartedActivity returns null and the call on getComponent
	 * errors out.
	 */
	private Intent next(Class<?> expected) {
		Intent intent = app.getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private void click(int id) {
		hub.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
