/*
 * Confirmation screen after a password is set. It shows the saved password, as text for the
 * digital lock or drawn by SuccessView for the graphic lock, and offers two exits. Entering the
 * target app marks the guide done, starts the lock service and finishes all tracked activities.
 * Entering settings sets MyApplication.unlocked and opens LockChatActivity. Back finishes
 * everything.
 */
package com.veltanor.qqlock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.qqlock.stats.EventTracker;
import com.veltanor.utils.PrefsStore;
import com.veltanor.utils.ToastUtils;

public class PwdSuccessActivity extends BaseActivity implements View.OnClickListener {

	private AppConfig settings;
	private PrefsStore prefs = null;
	
	private TextView pwdText; 
	private LinearLayout pwdLayout;
	
	private String savedPassword;
	private int lockType;
	/**
	 * Default target package, replaced by AppConfig.getTargetPackage whenever that returns a
	 * non-empty name.
	 */
	private String wechatPackage = "com.tencent.mobileqq";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwd_success);
		initData();
		initViews();
	}

	private void initData() {
		settings = AppConfig.getInstance();
		prefs = PrefsStore.getInstance(context);
		lockType = prefs.getInt(settings.lockTypeKey(), settings.defaultLockType);

		String packageName = settings.getTargetPackage(this);
		if(!TextUtils.isEmpty(packageName)){
			wechatPackage = packageName;
		}
	}

	private void initViews() {
		

		View enterWXLayout = findViewById(R.id.enter_wx_layout);
		enterWXLayout.setOnClickListener(this);

		View enterSettingLayout = findViewById(R.id.enter_setting_layout);
		enterSettingLayout.setOnClickListener(this);


		pwdText = (TextView)findViewById(R.id.tv_pwd);
		pwdLayout = (LinearLayout)findViewById(R.id.ly_pwd);
		
		// A lock type that is neither digital nor graphic leaves both password views unfilled.
		if(lockType == settings.digitalLockType){
			pwdText.setVisibility(View.VISIBLE);
			savedPassword = prefs.getString(settings.digitalPasswordKey(), "");
			pwdText.setText(savedPassword);
		}else if(lockType == settings.graphicLockType){
			savedPassword = prefs.getString(settings.graphicPasswordKey(), "");
			pwdLayout.addView(new SuccessView(context,savedPassword));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.enter_wx_layout:
			// show app
			launchApp(wechatPackage);
			prefs.putBoolean(settings.getGuideDoneKey(), true);
			IntentHelper.startLockService(context);
			EventTracker.getInstance(context).onEvent(13);
			finish();
			overridePendingTransition(R.anim.push_alpha_in,
					R.anim.push_alpha_out);
			// Closes the rest of the setup flow as well as this screen.
			MyApplication.getInstance().finishAllActivities();
			break;
		case R.id.enter_setting_layout:
			// show setting
			Intent it = new Intent(this, LockChatActivity.class);
			IntentHelper.excludeFromRecents(it);
			// Must be set before LockChatActivity's onCreate reads it; otherwise that activity
			// redirects to the password screen.
			MyApplication.unlocked = true;
			EventTracker.getInstance(context).onEvent(14);
			startActivity(it);
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}
	
	

	private void launchApp(String packageName) {
		Intent intent;
		try {
			// getLaunchIntentForPackage returns null when the package is missing or has no
			// launcher entry. startActivity then throws, and the catch shows the not-installed
			// toast.
			intent = getPackageManager().getLaunchIntentForPackage(packageName);
			startActivity(intent);
		} catch (Exception e) {
			ToastUtils.show(context, R.string.wx_not_install);
		}
	}

	


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			this.overridePendingTransition(0,R.anim.my_scale_exit);
			MyApplication.getInstance().finishAllActivities();
		} else
			return super.onKeyDown(keyCode, event);
			return true;
	}
	
}
