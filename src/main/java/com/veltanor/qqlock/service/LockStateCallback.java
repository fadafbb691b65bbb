/*
 * Reacts to screen events by writing LockWechatService's shared fields directly. Screen off sets
 * every entry back to locked, cancels a pending delay alarm and clears serviceRunning. When the
 * user unlocks the device, the check thread is started again if serviceRunning was false.
 */
package com.veltanor.qqlock.service;

import com.veltanor.qqlock.common.ScreenMonitor;

class LockStateCallback implements ScreenMonitor.ScreenStateListener {

	final LockWechatService service;

	LockStateCallback(LockWechatService service) {
		this.service = service;
	}

	@Override
	public void onScreenOn() {
	}

	@Override
	public void onUserPresent() {
		// 服务未运行时重新启动检查线程
		if (!service.serviceRunning) {
			// The flag is set before the thread starts, so a repeated onUserPresent while it is
			// true starts no second thread.
			service.serviceRunning = true;
			service.startCheckThread();
		}
	}

	@Override
	public void onScreenOff() {
		// 所有应用重新标记为锁定
		for (LockWechatService.AppEntry entry : service.lockedApps) {
			entry.state = LockWechatService.AppEntry.STATE_LOCKED;
		}
		service.cancelDelayAlarm();
		service.serviceRunning = false;
	}
}
