/*
 * Robolectric tests for the first page of LockChatActivity, built with a stored four-digit PIN and
 * MyApplication.unlocked set. Each test clicks a control through click, which also drains the main
 * looper. It then checks what the click should produce: the stored preference, the started,
 * stopped or bound services, the launched activity, or the visible state. The protection switch
 * gates the system-settings lock, and the delay switch shows a slider whose position follows the
 * stored delay index.
 */
package com.veltanor.qqlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.veltanor.qqlock.broad.AntiUninstallReceiver;
import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.qqlock.service.LockWechatService;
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
 * The lock page, the first page of the settings hub: protection, system-settings lock,
 * anti-uninstall and the relock delay.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsLockPageTest {

	/**
	 * Rebuilt before each test, so every test starts from a freshly created and resumed hub.
	 */
	private LockChatActivity hub;
	private PrefsStore prefs;
	private ShadowApplication app;

	@Before
	public void openLockPage() {
		prefs = PrefsStore.getInstance(RuntimeEnvironment.getApplication());
		// The password-set flag, lock type and PIN are written before the hub is built, so they
		// are in place when it starts.
		prefs.putBoolean(AppConfig.passwordSetKey(), true);
		prefs.putInt(AppConfig.lockTypeKey(), AppConfig.digitalLockType);
		prefs.putString(AppConfig.digitalPasswordKey(), "1234");
		// Set before building the hub; UnlockTest sets the same flag to false and gets the unlock
		// screen instead.
		MyApplication.unlocked = true;
		// setup() runs create, start, resume and visible, so the page's start-up work, including
		// the service start and bind checked below, has run by the time get() returns.
		hub = Robolectric.buildActivity(LockChatActivity.class).setup().get();
		// The application shadow records started, stopped and bound services, and the tests pop
		// them one at a time.
		app = shadowOf(RuntimeEnvironment.getApplication());
	}

	@Test
	public void protectionSwitchStopsAndStartsTheLockService() {
		// These checks confirm that start-up started and bound the lock service. They also pop
		// that start, so later getNextStartedService calls see only new starts.
		assertEquals(LockWechatService.class.getName(), app.getNextStartedService().getComponent().getClassName());
		assertEquals(1, app.getBoundServiceConnections().size());

		// Turning protection off writes false, stops and unbinds the service, and disables the
		// system-settings row.
		click(R.id.protect_btn);
		assertFalse(prefs.getBoolean(AppConfig.getProtectKey(), true));
		assertEquals(LockWechatService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
		assertEquals(1, app.getUnboundServiceConnections().size());
		assertFalse(hub.findViewById(R.id.open_settings).isEnabled());

		// With protection off, the system-settings switch refuses with a toast and leaves its key
		// false.
		click(R.id.open_settings_btn);
		assertEquals(hub.getString(R.string.open_protect_app), ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.getBoolean(AppConfig.getOpenSettingsKey(), false));

		// Turning protection back on restarts and rebinds the service, after which the settings
		// lock can be switched on.
		click(R.id.protect_btn);
		assertTrue(prefs.getBoolean(AppConfig.getProtectKey(), false));
		assertEquals(LockWechatService.class.getName(), app.getNextStartedService().getComponent().getClassName());
		assertEquals(1, app.getBoundServiceConnections().size());

		click(R.id.open_settings_btn);
		assertTrue(prefs.getBoolean(AppConfig.getOpenSettingsKey(), false));
		assertNotNull(app.getNextStartedService());
	}

	@Test
	public void antiUninstallAsksForDeviceAdminOrRemovesIt() {
		// The receiver's component is the device-admin identity that the hub requests and later
		// removes.
		ComponentName admin = new ComponentName(hub, AntiUninstallReceiver.class);
		click(R.id.anti_uninstall_btn);
		// With no active admin, the button launches the system's add-device-admin screen naming
		// that component.
		Intent request = shadowOf(hub).getNextStartedActivity();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
		assertEquals(admin, request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

		DevicePolicyManager dpm = (DevicePolicyManager) hub.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// Marking the component active in the shadow makes the next click take the remove branch:
		// the admin is deactivated and no activity is started.
		shadowOf(dpm).setActiveAdmin(admin);
		click(R.id.anti_uninstall_btn);
		assertFalse(dpm.isAdminActive(admin));
		assertNull(shadowOf(hub).getNextStartedActivity());
	}

	@Test
	public void delayChoosesTimeByLabelAndSnapsSliderDownToItsLabel() {
		// The delay controls stay hidden until the delay switch is on.
		View delayLayout = hub.findViewById(R.id.main_delay_layout);
		assertEquals(View.GONE, delayLayout.getVisibility());
		click(R.id.delay_btn_layout);
		assertTrue(prefs.getBoolean(AppConfig.getDelayEnabledKey(), false));
		assertEquals(View.VISIBLE, delayLayout.getVisibility());

		SeekBar seekBar = (SeekBar) hub.findViewById(R.id.seekbar);
		// Tapping the 1 min label stores delay index 3, whose delayTimes entry is 60000 ms. It
		// also moves the slider to 30; with index 1 giving 10 below, that is ten progress units
		// per label.
		click(R.id.text_1min);
		assertEquals(3, prefs.getInt(AppConfig.getDelayIndexKey(), -1));
		assertEquals(60000, AppConfig.delayTimes[3]);
		assertEquals(30, seekBar.getProgress());

		// Setting progress 19 fires the listener, which stores index 1 and snaps the slider down
		// to 10, not up to 20.
		seekBar.setProgress(19);
		assertEquals(1, prefs.getInt(AppConfig.getDelayIndexKey(), -1));
		assertEquals(10, seekBar.getProgress());

		click(R.id.delay_btn_layout);
		assertFalse(prefs.getBoolean(AppConfig.getDelayEnabledKey(), true));
		assertEquals(View.GONE, delayLayout.getVisibility());
	}

	/**
	 * performClick runs the handler at once; idling the main looper then runs what it posted, such
	 * as toasts or view updates, before the asserts.
	 */
	private void click(int id) {
		hub.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
