package com.veltanor.qqlock.helper;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Detects the ROM from its build properties. MIUI and EMUI ("emotion") stop background services
 * unless the app is whitelisted and allowed to auto-start, so they need the guide.
 */
public class RomChecker {
	private static RomChecker instance = null;
	/**
	 * "" until init runs, so isMiui and needsGuide return false before then.
	 */
	private String miuiVersion = "";
	private String emuiVersion = "";

	private RomChecker() {
	}

	public static RomChecker getInstance() {
		if (instance == null)
			instance = new RomChecker();
		return instance;
	}

	/* 读取系统属性 */
	public void init() {
		miuiVersion = getSystemProperty("ro.miui.ui.version.name");
		emuiVersion = getSystemProperty("ro.build.version.emui");
	}

	public boolean isMiui() {
		return !TextUtils.isEmpty(miuiVersion);
	}

	private boolean isEmui() {
		return !TextUtils.isEmpty(emuiVersion);
	}

	/* 是否需要白名单/自启动引导 */
	public boolean needsGuide() {
		return isMiui() || isEmui();
	}

	/**
	 * MIUI's cleaner kills tasks the user cannot lock in the recents list, so the lock screens stay
	 * in recents there.
	 */
	public boolean keepInRecents() {
		return isMiui();
	}

	// android.os.SystemProperties is hidden, so it is reached by reflection; "" when absent
	private static String getSystemProperty(String key) {
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			// The "" default comes back for an unset property, so on other ROMs both checks are
			// false.
			return (String) get.invoke(null, key, "");
		} catch (Exception e) {
			return "";
		}
	}
}
