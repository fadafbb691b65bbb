/*
 * On boot, starts the lock service tagged with start-source code 29, which LockWechatService
 * records as a boot start, and then schedules the recurring alarm through IntentHelper.
 */
package com.veltanor.qqlock.broad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltanor.qqlock.helper.IntentHelper;

/**
 * 开机启动
 * 
 *
 */
public class BootReceiver extends BroadcastReceiver {
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		// 启动QQlockService
		IntentHelper.startLockServiceAt(this.context, 29);
		// 开机自启动后启动闹铃
		IntentHelper.scheduleAlarm(this.context);
	}

}
