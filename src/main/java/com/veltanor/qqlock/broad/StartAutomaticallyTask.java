/*
 * Starts the lock service with no start-source code, using the Context that
 * StartAutomaticallyReceiver stored just before it started this task's thread.
 */
package com.veltanor.qqlock.broad;

import com.veltanor.qqlock.helper.IntentHelper;

/**
 * 
 * 自启动任务
 *
 */
class StartAutomaticallyTask implements Runnable {

	final StartAutomaticallyReceiver receiver;

	StartAutomaticallyTask(StartAutomaticallyReceiver receiver) {
		this .receiver = receiver;
	}

	@Override
	public void run() {
		IntentHelper.startLockService(receiver.context);
	}
}
