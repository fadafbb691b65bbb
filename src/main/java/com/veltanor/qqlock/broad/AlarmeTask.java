/*
 * Runnable started by AlarmeReceiver on its own thread; it starts the lock service with
 * start-source code 28, which LockWechatService records as a timed start.
 */
package com.veltanor.qqlock.broad;

import com.veltanor.qqlock.helper.IntentHelper;

/**
 * 
 * 定时任务
 *
 */
class AlarmeTask implements Runnable {

	final AlarmeReceiver receiver;
	AlarmeTask(AlarmeReceiver receiver) {
		this .receiver = receiver;
	}

	@Override
	public void run() {
		// 定时启动服务
		IntentHelper.startLockServiceAt(receiver.context, 28);
	}
}
