package com.veltanor.qqlock.stats;

import android.content.Context;

/**
 * Sends the app's numbered events to Umeng analytics. The first event also starts one startup
 * report, sent when the device is on Wi-Fi.
 */
public class EventTracker {
	private static EventTracker instance = null;
	Context context;
	private boolean startupStarted = false;

	private EventTracker(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized EventTracker getInstance(Context context) {
		if (instance == null)
			instance = new EventTracker(context);
		return instance;
	}

	/* 统计事件, id 即事件名 */
	public void onEvent(int id) {
		// Every event is sent; the first one also starts the startup report.
		com.umeng.a.f.b(context, String.valueOf(id));
		// The flag is checked and set under the lock, so two first events at once start only one
		// thread.
		synchronized (this) {
			if (startupStarted) {
				return;
			}
			startupStarted = true;
		}
		new StartupThread(this).start();
	}

	/* 上报启动 */
	void reportStartup() {
		com.umeng.a.f.b(context, "startup");
	}
}
