// Stand-in for the Umeng push SDK's PushAgent. It sends nothing and receives nothing:
// it only records that the app started it and enabled push.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent instance;

	private int appStarts;
	private boolean enabled;

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void onAppStart() {
		appStarts++;
	}

	public void enable() {
		enabled = true;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** How many times onAppStart() was called. */
	public int getAppStartCount() {
		return appStarts;
	}
}
