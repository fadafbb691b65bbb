/*
 * Handles the scheduled-task broadcast by storing the Context and starting AlarmeTask on a new
 * thread, which starts the lock service again.
 */
package com.veltanor.qqlock.broad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 
 * 广播监听，定时任务
 */
public class AlarmeReceiver extends BroadcastReceiver {
	Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		new Thread(new AlarmeTask(this)).start();
	}

}
