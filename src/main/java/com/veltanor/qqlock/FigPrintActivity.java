/*
 * Presents a fingerprint-style lock screen with four digit buttons and a fading fingerprint image,
 * but only when the static MyApplication.unlocked flag is set; otherwise it forwards its intent to
 * UnLockPwdActivity and finishes. Both onCreate and onNewIntent go through handleIntent, which
 * clears the flag, so each entry needs a fresh grant. LockWechatService is bound in initData and
 * unbound in onDestroy. The package-visible final methods are the exits that the click and
 * animation listeners built with this instance can call: back to LockChatActivity, on to
 * UnLockPwdActivity, or marking the locked app opened and closing.
 */
package com.veltanor.qqlock;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.qqlock.service.ILockService;
import com.veltanor.qqlock.service.LockWechatService;
import com.veltanor.utils.Logger;
import com.veltanor.utils.PrefsStore;

public class FigPrintActivity extends BaseActivity {
	/**
	 * Also sent as the extra value in goToLockChat, keyed by LockChatActivity's simple name, so
	 * that screen can tell which screen started it.
	 */
	private final String logTag = FigPrintActivity.class.getSimpleName();
	private Bundle extras;
	private String packageName;
	private String className;
	private View button1, button2, button3, button4;
	View fingerprintView;
	String pwdBuffer = "";
	String password;
	ILockService lockManager;
	PrefsStore prefs;
	private View fpView, fpYdText;
	boolean passwordRequired;
	/**
	 * True only when the launching intent carried a non-empty fingerprint password extra; it then
	 * selects the tinted background, the visible guide text and the Back route to
	 * LockChatActivity.
	 */
	boolean hasPassword = true;
	View.OnClickListener buttonListener = new FigPrintKeyListener(this);

	private ServiceConnection serviceConnection = new FigPrintServiceConnection(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initData();
	}

	private void initData() {
		activity = this;
		Intent service = new Intent(context, LockWechatService.class);
		bindService(service, serviceConnection, BIND_AUTO_CREATE);
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		prefs = PrefsStore.getInstance(this);
		// A password is required unless the stored no-password flag is true; a missing preference
		// counts as false, so the default is required.
		passwordRequired = !prefs.getBoolean(AppConfig.getNoPwdLockFigPrintKey(), false);
		extras = intent.getExtras();
		// Reset first so a password from an earlier intent cannot carry into a later onNewIntent
		// call.
		password = null;
		if (extras != null) {
			packageName = extras.getString("PackageName");
			className = extras.getString("ClassName");
			Logger.info(logTag, "packageName = " + packageName);
			Logger.info(logTag, "className = " + className);
			password = extras.getString(AppConfig.getFingerprintPwdKey());
		}
		// An extra wins over the stored value. Example: extra "1234" gives password "1234" and
		// hasPassword true; no extra, or an empty one, loads the stored value (possibly "") with
		// hasPassword false.
		if (TextUtils.isEmpty(password)) {
			password = prefs.getString(AppConfig.getFingerprintPwdKey(), "");
			hasPassword = false;
		} else {
			hasPassword = true;
		}
		if (MyApplication.unlocked) {
			setContentView(R.layout.activity_figprint);
			// Consumed here, so a second intent arriving through onNewIntent without the flag
			// being raised again is sent to UnLockPwdActivity.
			MyApplication.unlocked = false;
			initViews();
		} else {
			Intent unlockIntent = new Intent();
			unlockIntent.setClass(activity, UnLockPwdActivity.class);
			unlockIntent.putExtras(intent);
			IntentHelper.excludeFromRecents(unlockIntent);
			startActivity(unlockIntent);
			finish();
			overridePendingTransition(R.anim.my_scale_action, 0);
		}
	}

	private void initViews() {
		button1 = findViewById(R.id.btn_1);
		button2 = findViewById(R.id.btn_2);
		button3 = findViewById(R.id.btn_3);
		button4 = findViewById(R.id.btn_4);
		resetButtonTags();
		fingerprintView = findViewById(R.id.fingerprint_ing);
		startFingerprintAnimation();
		IntentHelper.bindVibrateOnHold(activity, fingerprintView);
		fpView = findViewById(R.id.fp_view);
		fpYdText = findViewById(R.id.fp_yd_text);
		if (hasPassword) {
			fpView.setBackgroundColor(Color.parseColor("#475A64"));
			fpYdText.setVisibility(View.VISIBLE);
		} else {
			fpView.setBackgroundColor(Color.parseColor("#000000"));
			fpYdText.setVisibility(View.GONE);
		}
		bindButtonListeners();
	}

	private void bindButtonListeners() {
		button1.setOnClickListener(buttonListener);
		button2.setOnClickListener(buttonListener);
		button3.setOnClickListener(buttonListener);
		button4.setOnClickListener(buttonListener);
	}

	final void resetButtonTags() {
		button1.setTag(false);
		button2.setTag(false);
		button3.setTag(false);
		button4.setTag(false);
	}

	final void goToLockChat() {
		Intent intent = new Intent(activity, LockChatActivity.class);
		intent.putExtra(LockChatActivity.class.getSimpleName(), logTag);
		IntentHelper.excludeFromRecents(intent);
		MyApplication.unlocked = true;
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	final void goToUnlockPwd() {
		Intent intent = new Intent();
		intent.setClass(activity, UnLockPwdActivity.class);
		// The saved extras are forwarded only when the launching intent had any, and the unlocked
		// flag is raised before switching screens.
		if (extras != null) {
			intent.putExtras(extras);
		}
		IntentHelper.excludeFromRecents(intent);
		MyApplication.unlocked = true;
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.my_scale_action, 0);
	}

	final void unlockAndFinish() {
		try {
			// Any exception, including one from a null lockManager, which this class does not
			// assign itself, is caught and logged so the screen still closes.
			lockManager.markAppOpened(packageName);
		} catch (Exception ex) {
			Logger.info(logTag, ex.getMessage());
		}
		finish();
		overridePendingTransition(0, R.anim.my_scale_exit);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With a password extra, Back returns to LockChatActivity; otherwise Back or Home sends
		// the user to the home screen and closes this one. In every case the event still goes to
		// the superclass.
		if (hasPassword && keyCode == KeyEvent.KEYCODE_BACK) {
			goToLockChat();
		} else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			IntentHelper.goHome(activity);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// serviceConnection is final in effect and never null here, so unbind always runs; it is
		// paired with the bind in initData.
		if (serviceConnection != null)
			unbindService(serviceConnection);
	}

	private void startFingerprintAnimation() {
		// Fades from 0 to 1 over 3000 ms, then runs once in reverse, so a cycle lasts 6000 ms and,
		// with fill-after, ends transparent; FigPrintAnimationListener receives its events.
		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(3000);// 设置动画持续时间
		animation.setFillAfter(true);// 设置保持动画最后的状态
		animation.setRepeatCount(1);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setAnimationListener(new FigPrintAnimationListener(this));
		fingerprintView.startAnimation(animation);
	}
}
