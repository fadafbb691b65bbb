/*
 * Collects a four-digit code from four buttons beneath a fading fingerprint image and hands it to
 * FigPrintActivity. The touch listener built with this instance calls handleDigitTouch for each
 * press. Once four digits are held, the code leaves as the fingerprint password extra with
 * MyApplication.unlocked raised, which FigPrintActivity needs in order to show its screen instead
 * of redirecting. Back or Home leads to LockChatActivity.
 */
package com.veltanor.qqlock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.qqlock.helper.IntentHelper;

public class FigPrintGuideActivity extends BaseActivity {
	private final String logTag = FigPrintGuideActivity.class.getSimpleName();
	private View button1, button2, button3, button4;
	View fingerprintView;
	/**
	 * Grows by one digit per press and is cleared when it reaches four.
	 */
	private String inputPwd = "";
	View.OnTouchListener touchListener = new TouchFeedbackListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_figprint_guide);
		initData();
		initViews();
		bindTouchListeners();
	}

	private void initData() {
		activity = this;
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
	}

	private void bindTouchListeners() {
		button1.setOnTouchListener(touchListener);
		button2.setOnTouchListener(touchListener);
		button3.setOnTouchListener(touchListener);
		button4.setOnTouchListener(touchListener);
	}

	/**
	 * Marks the pressed button as used through its background, its text color and a true tag, then
	 * appends its digit; ids other than the four buttons add nothing. Example: pressing 2, 1, 4, 4
	 * yields "2144" on the fourth press, which triggers the hand-off; digits may repeat.
	 */
	void handleDigitTouch(View v) {
		v.setBackgroundResource(R.drawable.cp_btn_bg_p);
		((TextView) v).setTextColor(Color.parseColor("#475A64"));
		v.setTag(true);
		switch (v.getId()) {
			case R.id.btn_1:
				inputPwd += "1";
				break;
			case R.id.btn_2:
				inputPwd += "2";
				break;
			case R.id.btn_3:
				inputPwd += "3";
				break;
			case R.id.btn_4:
				inputPwd += "4";
				break;
		}
		if (inputPwd.length() == 4) {
			Intent intent = new Intent(activity, FigPrintActivity.class);
			intent.putExtra(AppConfig.getFingerprintPwdKey(), inputPwd);
			inputPwd = "";
			resetButtonTags();
			IntentHelper.excludeFromRecents(intent);
			// Must be set before starting FigPrintActivity, whose handleIntent otherwise sends the
			// user to UnLockPwdActivity and clears the flag.
			MyApplication.unlocked = true;
			activity.startActivity(intent);
			activity.finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	private void goToLockChat() {
		Intent intent = new Intent(activity, LockChatActivity.class);
		intent.putExtra(LockChatActivity.class.getSimpleName(), logTag);
		IntentHelper.excludeFromRecents(intent);
		MyApplication.unlocked = true;
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	private void resetButtonTags() {
		button1.setTag(false);
		button2.setTag(false);
		button3.setTag(false);
		button4.setTag(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both keys go to LockChatActivity, and the event is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
			goToLockChat();
		return super.onKeyDown(keyCode, event);
	}

	private void startFingerprintAnimation() {
		// The same 6000 ms fade in and out as the fingerprint screen, reporting to
		// GuideAnimationListener.
		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(3000);// 设置动画持续时间
		animation.setFillAfter(true);// 设置保持动画最后的状态
		animation.setRepeatCount(1);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setAnimationListener(new GuideAnimationListener(this));
		fingerprintView.startAnimation(animation);
	}
}
