/*
 * Application singleton that keeps a list of registered activities so they can all be finished at
 * once. It also holds the static unlocked flag, which screens set before entering LockChatActivity
 * and which that activity clears. On start it records the instance, initialises the tracker and
 * registers a receiver for the close-system-dialogs broadcast.
 */
package com.veltanor.qqlock;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.veltanor.utils.Logger;
import com.veltanor.utils.storage.Tracker;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {

	private List<Activity> activityList = new LinkedList();
	private static MyApplication instance;

	/**
	 * Set to true by screens just before they start LockChatActivity, and read and cleared there.
	 */
	public static boolean unlocked = false;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		Logger.info("MyApplication", "MyApplication");
		Tracker.getInstance().init("lockQQ");
		registerReceiver(closeDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	public static MyApplication getInstance() {
		if (null == instance) {
			instance = new MyApplication();
		}
		return instance;

	}

	public synchronized void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * Finishes each listed activity that is not already finishing, then empties the list. The
	 * method is synchronized with addActivity and removeActivity, so the list is not changed while
	 * it is being walked.
	 */
	public synchronized void finishAllActivities() {
		for (Activity activity : activityList) {
			if (null != activity && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}

	/**
	 * Also finishes the activity; an activity that is not in the list is neither removed nor
	 * finished.
	 */
	public synchronized void removeActivity(Activity activity) {
		if (activityList.contains(activity)) {
			activityList.remove(activity);
			activity.finish();
		}
	}
	
	/**
	 * The field initialiser runs before onCreate, so the receiver already exists when it is
	 * registered.
	 */
	private BroadcastReceiver closeDialogReceiver = new HomeKeyReceiver(this);
	
	
}
