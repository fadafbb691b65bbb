/*
 * Launch entry: it initialises AppConfig, logs a start event, starts two background tasks and
 * forwards at once to the next screen. If no password is saved, it opens the graphic or digital
 * setup screen, chosen by the stored lock type, in a fresh task; otherwise it opens
 * UnLockPwdActivity. Every branch of startNextScreen finishes this activity.
 */
package com.veltanor.qqlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.qqlock.stats.EventTracker;
import com.veltanor.utils.Logger;
import com.veltanor.utils.PrefsStore;

import java.lang.reflect.Method;

public class MainActivity extends BaseActivity {
	private final String tag = MainActivity.class.getSimpleName();
	PrefsStore prefs = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.Transparent);
		com.umeng.a.f.d(false);
		AppConfig.getInstance().init(context);
		EventTracker.getInstance(context).onEvent(1);

		// MainInitTask runs on its own thread and is not waited for before navigation starts.
		new Thread(new MainInitTask(this)).start();

		startNextScreen();
		startSuCount();

	}

	private void startNextScreen() {
		AppConfig config = AppConfig.getInstance();
		prefs = PrefsStore.getInstance(context);
		// Defaults to false, so a first run with empty preferences goes to setup.
		boolean passwordSet = prefs.getBoolean(config.passwordSetKey(), false);

		if (!passwordSet) {
			int lockType = prefs.getInt(config.lockTypeKey(), config.defaultLockType);
			EventTracker.getInstance(context).onEvent(2);
			// Any lock type other than graphicLockType, including an unknown stored value, opens
			// the digital setup screen.
			if (lockType == config.graphicLockType) {
				Intent it = new Intent(context, GraphicActivity.class);
				// NEW_TASK with CLEAR_TASK removes the existing task, so the setup screen becomes
				// its root.
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				IntentHelper.excludeFromRecents(it);
				startActivity(it);
				finish();
			} else {
				Intent it = new Intent(context, DigitalActivity.class);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				IntentHelper.excludeFromRecents(it);
				startActivity(it);
				finish();
			}
		} else {
			Intent it = new Intent(context, UnLockPwdActivity.class);
			IntentHelper.excludeFromRecents(it);
			startActivity(it);
			finish();
		}
	}

	
	
	private void startSuCount() {
		new Thread(new SuCountTask(this)).start();
	}
	
	private native int init(String appID);
	
	
	/**
	 * Gets the current user's serial number through reflection: Process.myUserHandle, then
	 * UserManager.getSerialNumberForUser. Returns it as a decimal string, or null when the user
	 * service is absent or any reflective step throws.
	 */
	private String getUserSerialNumber() {
        String result = null;
        Object userManager = this.getSystemService(Context.USER_SERVICE);
        if (userManager == null) {
            Logger.debug(tag, "userManager not exsit !!!");
            return result;
        }
        try {
            Method myUserHandleMethod = android.os.Process.class.getMethod("myUserHandle", new Class<?>[0]);
            Object myUserHandle = myUserHandleMethod.invoke(android.os.Process.class, new Object[0]);
            Method getSerialNumberForUser = userManager.getClass().getMethod("getSerialNumberForUser", myUserHandle.getClass());
            // Unboxing the Long would throw on a null result; the catch below turns that into a
            // null return as well.
            long userSerial = (Long) getSerialNumberForUser.invoke(userManager, myUserHandle);
            result = String.valueOf(userSerial);
        } catch (Exception e) {   // IllegalAccessException|InvocationTargetException|NoSuchMethodException
            Logger.debug(tag, e.getMessage());
        }
        return result;
    }

}
