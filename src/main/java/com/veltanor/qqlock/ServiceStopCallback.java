/*
 * Ignores the start and stop callbacks; on finish it sends the user to the home screen and then
 * finishes the activities tracked by MyApplication.
 */
package com.veltanor.qqlock;

import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.qqlock.common.Callbacks.ResultCallback;

class ServiceStopCallback implements ResultCallback {
	
	private final BaseActivity baseActivity;

	ServiceStopCallback(BaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}

	@Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onFinish() {
		// Uses the context held by the BaseActivity passed in.
		IntentHelper.goHome(baseActivity.context);
		MyApplication.getInstance().finishAllActivities();
    }
}
