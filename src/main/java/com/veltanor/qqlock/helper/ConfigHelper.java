package com.veltanor.qqlock.helper;

/**
 * Start-up configuration step that MainInitTask runs after RomChecker.init(). No code reads a
 * setting from it, so init() has nothing to load.
 */
public class ConfigHelper {
	private static ConfigHelper instance = null;

	private ConfigHelper() {
	}

	/**
	 * Not synchronized, so two threads calling at once could each create an instance.
	 */
	public static ConfigHelper getInstance() {
		if (instance == null)
			instance = new ConfigHelper();
		return instance;
	}

	public void init() {
	}
}
