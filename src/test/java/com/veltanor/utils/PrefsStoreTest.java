package com.veltanor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltanor.qqlock.common.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

	/**
	 * The generic put keeps the value's own type, so what ChangePswTextHelper and SuCountTask write
	 * with put is read back by the typed getters of the other screens and by get with a default.
	 */
	@Test
	public void genericPutKeepsTheTypeTheGettersRead() {
		PrefsStore prefs = PrefsStore.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(prefs.get("count_su", true));

		prefs.put(AppConfig.lockTypeKey(), AppConfig.graphicLockType);
		prefs.put(AppConfig.graphicPasswordKey(), "0124");
		prefs.put("count_su", false);

		assertEquals(AppConfig.graphicLockType, prefs.getInt(AppConfig.lockTypeKey(), AppConfig.defaultLockType));
		assertEquals("0124", prefs.getString(AppConfig.graphicPasswordKey(), ""));
		assertFalse(prefs.get("count_su", true));
		assertFalse(prefs.getBoolean("count_su", true));
	}
}
