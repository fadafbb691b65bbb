// Stand-in for the ad SDK's hidden table of storage names (preference files, cache key). Its text
// is not in this repo, so each getter returns a distinct name of its own: its own method name.
package app.gif;

public class StorageNames {

	public static String cacheKey() {
		return "cacheKey";
	}

	public static String defaultPrefsName() {
		return "defaultPrefsName";
	}

	public static String optOutPrefsName() {
		return "optOutPrefsName";
	}
}
