/*
 * Receives the delay-lock alarm broadcast and passes its Intent to the shared DelayAlarmNotifier,
 * whose observers, such as LockWechatService, relock the package named in the Intent's extras.
 */
package com.veltanor.qqlock.broad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltanor.qqlock.stats.DelayAlarmNotifier;
import com.veltanor.utils.Logger;

/**
 *
 * 定时器监听
 */
public class AlarmeDelayReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("AlarmeDelayReceiver", "AlarmeDelayReceiver");
        DelayAlarmNotifier.getInstance().notifyObservers(intent);
    }
}
