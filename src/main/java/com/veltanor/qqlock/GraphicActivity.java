/*
 * Runs a two-step setup of a pattern lock. verifyPwd checks a drawn pattern and is protected so
 * that GraphicPatternListener, built with this instance, can call it. In MODE_SET a long enough
 * pattern is carried in EXTRA_PWD to a fresh instance in MODE_CONFIRM. There, a matching pattern
 * stores the lock type, the pattern and the password-set flag in PrefsStore, opens the next screen
 * and starts the lock service. Each mode change restarts the activity through restartWithMode and
 * drops the current instance with MyApplication.removeActivity, rather than changing views in
 * place.
 */
package com.veltanor.qqlock;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.qqlock.stats.EventTracker;
import com.veltanor.utils.PrefsStore;
import com.veltanor.utils.Logger;
import com.veltanor.utils.ViewInflater;

public class GraphicActivity extends BaseActivity implements View.OnClickListener {
	private final String logTag = GraphicActivity.class.getSimpleName();
	public static int MODE_SET = 1;
	public static int MODE_CONFIRM = 2;
	public static String EXTRA_MODE = "graphic";
	public static String EXTRA_PWD = "graphic_pwd";
	private Context activityContext;
	Resources resources;
	private AppConfig config;
	private PrefsStore prefs = null;
	private LinearLayout secretLayout;
	private LinearLayout changeLockLayout;
	GraphicLockController graphicController;
	private String firstPwd; // 第一次输入的图形密码
	TextView firstTipText;
	TextView changeLockText;
	int mode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppThemeActivity);
		setContentView(R.layout.activity_lock);
		initData();
		initViews();
	}

	private void initData() {
		activityContext = this;
		resources = getResources();
		config = AppConfig.getInstance();
		prefs = PrefsStore.getInstance(activityContext);
		// A missing extra means MODE_SET; the first pattern is read only in MODE_CONFIRM, so it
		// stays null in set mode until a pattern is accepted.
		mode = getIntent().getIntExtra(EXTRA_MODE, MODE_SET);
		if (mode == MODE_CONFIRM) {
			firstPwd = getIntent().getStringExtra(EXTRA_PWD);
		}
	}

	private void initViews() {
		secretLayout = (LinearLayout) findViewById(R.id.secret_layout);
		changeLockLayout = (LinearLayout) findViewById(R.id.change_lock_text_layout);
		changeLockText = (TextView) findViewById(R.id.change_lock_text);
		firstTipText = (TextView) findViewById(R.id.first_tip_text);
		if (mode == MODE_SET) {
			changeLockText.setText(R.string.change_lock_digital);
			firstTipText.setText(R.string.firt_to_graphic);
		} else if (mode == MODE_CONFIRM) {
			changeLockText.setText(R.string.back_lock_graphic);
			firstTipText.setText(R.string.repeat_to_graphic);
		}
		changeLockLayout.setOnClickListener(this);
		changeLockLayout.setOnTouchListener(new GraphicTouchListener(this));
		initGraphicView();
	}

	private void initGraphicView() {
		ImageView imagePoint = (ImageView) findViewById(R.id.graphic_img);
		// The inflated pattern layout fills secretLayout and is handed, together with the point
		// image, to the controller.
		View passwordLayout = ViewInflater.inflate(activityContext, R.layout.layout_passwordl_graphical);
		passwordLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		secretLayout.addView(passwordLayout);
		graphicController = new GraphicPatternListener(this, activity, passwordLayout, imagePoint);
	}

	/**
	 * Returns true when the pattern is accepted and false when the tip text now shows why not. Set
	 * mode needs a length of at least 4: "0125" passes and moves on to confirm mode, while "012"
	 * or null shows graphic_less_four_point. Confirm mode needs an exact match with firstPwd; a
	 * mismatch shows pwd_need_match and leaves the stored settings untouched.
	 */
	protected boolean verifyPwd(String graphicPassword) {
		Logger.info(logTag, "pwd entered");
		if (this.mode == GraphicActivity.MODE_SET) {// 初次设置密码解锁
			if (graphicPassword != null && graphicPassword.length() >= 4) {
				firstPwd = graphicPassword;
				restartWithMode(MODE_CONFIRM);
				return true;
			} else {// 长度太小，小于4个格
				firstTipText.setText(R.string.graphic_less_four_point);
				return false;
			}
		} else if (this.mode == MODE_CONFIRM) {// 第二次输入相同的密码
			if (graphicPassword.equals(firstPwd)) {
				// Lock type, pattern and the password-set flag are written before leaving, so they
				// are in place when the next screen and the lock service start.
				prefs.putInt(config.lockTypeKey(), config.graphicLockType);
				prefs.putString(config.graphicPasswordKey(), graphicPassword);
				firstTipText.setText(R.string.pwd_set_success);
				prefs.putBoolean(config.passwordSetKey(), true);
				Intent intent = IntentHelper.getNextActivityIntent(activityContext);
				IntentHelper.excludeFromRecents(intent);
				startActivity(intent);
				MyApplication.getInstance().removeActivity(this);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				IntentHelper.startLockService(activityContext);
				return true;
			} else {
				firstTipText.setText(R.string.pwd_need_match);
				return false;
			}
		}
		// Reached only for a mode other than the two known ones, which counts as accepted.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.change_lock_text_layout: {
				// From set mode the link switches to digital setup and records events 2 and 10;
				// from confirm mode it drops the first pattern by restarting in set mode without
				// EXTRA_PWD.
				if (mode == MODE_SET) {
					Intent intent = new Intent(activityContext, DigitalActivity.class);
					intent.putExtra(DigitalActivity.EXTRA_MODE, DigitalActivity.MODE_SET);
					IntentHelper.excludeFromRecents(intent);
					EventTracker.getInstance(activityContext).onEvent(2);
					EventTracker.getInstance(activityContext).onEvent(10);
					startActivity(intent);
					MyApplication.getInstance().removeActivity(this);
					overridePendingTransition(R.anim.my_scale_action, R.anim.my_null_wait);
				} else if (mode == MODE_CONFIRM) {
					restartWithMode(MODE_SET);
				}
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in set mode closes this screen and consumes the key; in confirm mode it restarts
		// set mode and still passes the event to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (mode == MODE_SET) {
				MyApplication.getInstance().removeActivity(this);
				overridePendingTransition(0, R.anim.my_scale_exit);
				return true;
			} else if (mode == MODE_CONFIRM) {
				restartWithMode(MODE_SET);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only confirm mode carries firstPwd forward, so going back to set mode starts empty. The
	 * slide direction follows the move: right when going back to set mode, left when going on to
	 * confirm mode.
	 */
	private void restartWithMode(int targetMode) {
		Intent intent = new Intent(activityContext, GraphicActivity.class);
		intent.putExtra(EXTRA_MODE, targetMode);
		if (targetMode == MODE_CONFIRM) {
			intent.putExtra(EXTRA_PWD, firstPwd);
		}
		IntentHelper.excludeFromRecents(intent);
		startActivity(intent);
		MyApplication.getInstance().removeActivity(this);
		if (targetMode == MODE_SET) {
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else if (targetMode == MODE_CONFIRM) {
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
}
