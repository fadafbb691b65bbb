/*
 * Reports startup through the tracker from a background thread. It does so only when the network
 * is available and on Wi-Fi; otherwise it does nothing.
 */
package com.veltanor.qqlock.stats;

import com.veltanor.utils.NetworkUtils;

class StartupThread extends Thread {

	final EventTracker owner;
	
	StartupThread(final EventTracker tracker){
		owner = tracker;
	}
	
	@Override
	public void run(){
		// 网络可用时上报启动
		if ((NetworkUtils.isNetworkAvailable(owner.context)) && (NetworkUtils.isWifi(owner.context)))
			owner.reportStartup();
	}
	
}
