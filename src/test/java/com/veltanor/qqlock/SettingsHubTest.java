/*
 * Builds the LockChatActivity hub before each test with a digital PIN set and
 * MyApplication.unlocked true, then drives it with menu clicks and Back key events, idling the
 * main looper after each. assertPage reads the fragment in R.id.content_layout from the support
 * fragment manager and checks both its class and that its view is on screen.
 */
package com.veltanor.qqlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.utils.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings hub as the app opens it after an unlock: the side menu switches pages, Back leads
 * home to the lock page and twice quickly closes the app.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsHubTest {

	private LockChatActivity hub;

	@Before
	public void openHub() {
		PrefsStore prefs = PrefsStore.getInstance(RuntimeEnvironment.getApplication());
		prefs.putBoolean(AppConfig.passwordSetKey(), true);
		prefs.putInt(AppConfig.lockTypeKey(), AppConfig.digitalLockType);
		prefs.putString(AppConfig.digitalPasswordKey(), "1234");
		// The flag is set as after an unlock, before the hub is built.
		MyApplication.unlocked = true;
		hub = Robolectric.buildActivity(LockChatActivity.class).setup().get();
	}

	@Test
	public void menuSwitchesPagesAndBackReturnsToLockPage() {
		// The hub opens on the lock page.
		assertPage(LockFragment.class);
		clickMenu(R.id.layout_menu_setup);
		assertPage(SettingFragment.class);
		clickMenu(R.id.layout_menu_collapse);
		assertPage(FragmentCamouflage.class);
		clickMenu(R.id.layout_menu_feedback);
		assertPage(FragmentConversation.class);
		clickMenu(R.id.layout_menu_about);
		assertPage(AboutFragment.class);

		// Back from the About page returns to the lock page, not to the page visited before it.
		pressBack();
		assertPage(LockFragment.class);
		// Choosing the lock page while already on it keeps that page.
		clickMenu(R.id.layout_menu_lock);
		assertPage(LockFragment.class);
	}

	@Test
	public void backOnLockPageWarnsOnceThenClosesOnSecondPress() {
		pressBack();
		// The first Back on the lock page only shows the back_up_pwd toast.
		assertEquals(hub.getString(R.string.back_up_pwd), ShadowToast.getTextOfLatestToast());
		assertFalse(hub.isFinishing());
		// A second Back right away finishes the hub.
		pressBack();
		assertTrue(hub.isFinishing());
	}

	private void clickMenu(int id) {
		hub.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void pressBack() {
		hub.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertPage(Class<? extends Fragment> page) {
		Fragment shown = hub.getSupportFragmentManager().findFragmentById(R.id.content_layout);
		assertEquals(page, shown.getClass());
		// isShown also checks every ancestor, so a fragment that is attached but hidden fails
		// here.
		assertTrue(shown.getView().isShown());
	}
}
