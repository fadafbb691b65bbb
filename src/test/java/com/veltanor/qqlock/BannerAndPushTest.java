/*
 * Checks two things that happen when activities start. The unlock screen places exactly one banner
 * view; with no ad served, that view gets no children, no receive event is recorded and the
 * failure is logged under the IFLYBanner tag. Building the settings hub once counts one app start
 * on PushAgent and leaves push enabled.
 */
package com.veltanor.qqlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.iflytek.voiceads.IFLYBannerAd;
import com.umeng.message.PushAgent;
import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.utils.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

/** The unlock screen's iFlytek banner (never given an ad here) and push, started with the settings hub. */
@RunWith(RobolectricTestRunner.class)
public class BannerAndPushTest {

	@Test
	public void bannerWithoutAdTakesFailurePathAndStaysEmpty() {
		UnLockPwdActivity unlock = Robolectric.buildActivity(UnLockPwdActivity.class).setup().get();
		ViewGroup holder = (ViewGroup) unlock.findViewById(R.id.ifly_banner_layout);
		assertEquals(1, holder.getChildCount());
		IFLYBannerAd banner = (IFLYBannerAd) holder.getChildAt(0);
		assertEquals(0, banner.getChildCount());
		assertFalse(com.umeng.a.f.getEvents().contains("IFLYBanner_Receive"));
		boolean failureLogged = false;
		// ShadowLog keeps every Log call, so any matching entry under the tag passes, whatever its
		// position.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IFLYBanner")) {
			failureLogged |= item.msg.equals("广告请求失败");
		}
		assertTrue(failureLogged);
	}

	@Test
	public void openingSettingsHubEnablesPush() throws Exception {
		// Clears PushAgent's static instance by reflection, so an agent built by an earlier test
		// in the same JVM cannot carry its start count into this one.
		Field instance = PushAgent.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		PrefsStore prefs = PrefsStore.getInstance(RuntimeEnvironment.getApplication());
		prefs.putBoolean(AppConfig.passwordSetKey(), true);
		prefs.putString(AppConfig.digitalPasswordKey(), "1234");
		MyApplication.unlocked = true;
		LockChatActivity hub = Robolectric.buildActivity(LockChatActivity.class).setup().get();
		PushAgent push = PushAgent.getInstance(hub);
		// One setup of the hub must count exactly one app start.
		assertEquals(1, push.getAppStartCount());
		assertTrue(push.isEnabled());
	}
}
