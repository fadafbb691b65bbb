/*
 * Registers one receiver on the given context and routes each screen broadcast by its action. The
 * listener field also serves as the registration flag: start sets it and registers, and stop
 * unregisters and clears it.
 */
package com.veltanor.qqlock.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Passes the screen-on, user-present and screen-off broadcasts to one listener between start and
 * stop.
 */
public class ScreenMonitor {

	public interface ScreenStateListener {
		void onScreenOn();

		void onUserPresent();

		void onScreenOff();
	}

	private final Context context;
	private ScreenStateListener listener;
	private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			String action = intent.getAction();
			// A null listener means stop has run, so broadcasts arriving afterwards are dropped.
			if (listener == null || action == null) {
				return;
			}
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				listener.onScreenOn();
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				listener.onUserPresent();
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				listener.onScreenOff();
			}
		}
	};

	public ScreenMonitor(Context context) {
		this.context = context;
	}

	/* 注册屏幕状态广播 */
	public void start(ScreenStateListener listener) {
		this.listener = listener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		context.registerReceiver(screenReceiver, filter);
	}

	/* 注销屏幕状态广播 */
	public void stop() {
		// Checking the listener lets stop run before start, or twice, without unregistering a
		// receiver that is not registered, which would throw IllegalArgumentException.
		if (listener != null) {
			context.unregisterReceiver(screenReceiver);
			listener = null;
		}
	}
}
