/*
 * Brings the app back when the dialled number is 1082. It reads the number from the host of the
 * Intent's data URI and finds which icon alias is enabled. It then turns that alias off and on
 * again and launches it as a new task.
 */
package com.veltanor.qqlock.broad;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.veltanor.qqlock.UPIconActivity;

public class DisplayIconReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// 获取拨号的号码
		Uri uri = intent.getData();
		String phoneNumber = uri.getHost();
		System.out.println("phoneNumber > " + phoneNumber);
		// 号码判断
		if (phoneNumber.equals("1082")) {
			PackageManager pm = context.getPackageManager();
			ComponentName component = null;
			String packageName = context.getPackageName();
			// 查找当前启用的图标
			for (int i = 0; i < UPIconActivity.iconAliases.length; i++) {
				int state = pm.getComponentEnabledSetting(new ComponentName(context, packageName + UPIconActivity.iconAliases[i]));
				if (state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
					System.out.println(">>>>>>>>>>> " + packageName + UPIconActivity.iconAliases[i] + " > true");
					component = new ComponentName(context, packageName + UPIconActivity.iconAliases[i]);
				} else {
					System.out.println(">>>>>>>>>>> " + packageName + UPIconActivity.iconAliases[i] + " > false");
				}
			}
			// When every alias reports disabled, the first alias in UPIconActivity.iconAliases is
			// used.
			if (component == null) {
				component = new ComponentName(context, packageName + UPIconActivity.iconAliases[0]);
			}
			// 切换图标
			pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			// Enabling right after disabling leaves the chosen alias enabled; DONT_KILL_APP keeps
			// this app's process alive during both changes.
			pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

			Intent launchIntent = new Intent();
			// NEW_TASK is required because startActivity is called with a receiver Context rather
			// than an Activity.
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			launchIntent.setComponent(component);
			context.startActivity(launchIntent);
		}
	}
}
