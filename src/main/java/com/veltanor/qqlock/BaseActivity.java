package com.veltanor.qqlock;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of every screen: fills context and activity before the subclass body runs and keeps the
 * screen in MyApplication's list, so removeActivity and finishAllActivities can close it. It sets
 * no content view; subclasses pick their theme and layout after super.onCreate.
 */
public class BaseActivity extends FragmentActivity {

	protected Context context;
	protected Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		activity = this;
		// Registered after super.onCreate and before the subclass body, so a subclass already
		// finds itself in the list.
		MyApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// removeActivity also calls finish. A destroy for a configuration change keeps the task
		// record for the new instance, so only a finishing screen leaves the list here.
		if (isFinishing()) {
			MyApplication.getInstance().removeActivity(this);
		}
	}
}
