/*
 * Handles the auto-start broadcast by storing the Context and starting StartAutomaticallyTask on a
 * new thread, which starts the lock service.
 */
package com.veltanor.qqlock.broad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 
 * 自启动广播监听
 */
public class StartAutomaticallyReceiver extends BroadcastReceiver {
	Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this .context = context;
		new Thread(new StartAutomaticallyTask(this)).start();
	}

}
