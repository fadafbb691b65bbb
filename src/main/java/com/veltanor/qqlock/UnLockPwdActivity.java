package com.veltanor.qqlock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.voiceads.IFLYBannerAd;
import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.qqlock.service.ILockService;
import com.veltanor.qqlock.service.LockWechatService;
import com.veltanor.qqlock.stats.UpdateManager;
import com.veltanor.utils.Logger;
import com.veltanor.utils.PrefsStore;
import com.veltanor.utils.ToastUtils;
import com.veltanor.utils.ViewInflater;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The unlock screen, with the digital pad or the pattern of the stored lock type. It is opened in
 * two ways: by the lock service (or a camouflage screen) over a locked app, with the extra
 * "PackageName", where a right code releases that app; or from inside this app, where a right code
 * opens the settings (LockChatActivity). It also hosts the ad banners and the forgotten-password
 * question.
 */
public class UnLockPwdActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnClickListener {

	/**
	 * Also the value put under the WebActivity and ChangePSWActivity keys in outgoing extras.
	 */
	private final String TAG = UnLockPwdActivity.class.getSimpleName();
	// iFlytek banner ad unit; the real id is not in this repository.
	private static final String IFLY_BANNER_ID = "";
	private PrefsStore prefs;
	private Bundle extras;
	// 被锁应用的包名, 从应用内打开时为null
	private String packageName;
	private int lockType;
	/** Shows the pattern trail (graphicDisplayKey, on by default). */
	boolean trackEnabled;
	/** Vibrates at the pattern start and on each dot (graphicVibrationKey, off by default). */
	boolean vibrationEnabled;
	GraphicLockController graphicLock;
	ILockService lockService;
	private ServiceConnection serviceConnection = new UnlockServiceConnection(this);
	private TextView titleText;
	private TextView tipText;
	private LinearLayout numLayout;
	private EditText answerEdit;
	/**
	 * Wrong tries since the last right code; only a right code resets it.
	 */
	private int failureCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_unlock_pwd);
		// The one-shot pass given by the screen that sent the user here is used up on arrival.
		MyApplication.unlocked = false;
		readExtras(getIntent());
		setupViews();
		bindService(new Intent(context, LockWechatService.class), serviceConnection, BIND_AUTO_CREATE);
		setupAds();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later getIntent() calls see the new locked app. The pad and lock type built in onCreate
		// are kept.
		setIntent(intent);
		readExtras(intent);
	}

	private void readExtras(Intent intent) {
		extras = intent.getExtras();
		// A null packageName marks the in-app opening throughout this class.
		packageName = extras != null ? extras.getString("PackageName") : null;
	}

	private void setupViews() {
		prefs = PrefsStore.getInstance(context);
		// defaultLockType (0) is neither type, so it gets the digital pad.
		lockType = prefs.getInt(AppConfig.lockTypeKey(), AppConfig.defaultLockType);
		trackEnabled = prefs.getBoolean(AppConfig.graphicDisplayKey(), true);
		vibrationEnabled = prefs.getBoolean(AppConfig.graphicVibrationKey(), false);
		titleText = (TextView) findViewById(R.id.unlock_title_text);
		tipText = (TextView) findViewById(R.id.unlock_tip_text);
		TextView forgetText = (TextView) findViewById(R.id.forget_pwd_text);
		// The question is offered only once one has been saved.
		if (!TextUtils.isEmpty(prefs.getString(AppConfig.questionKey(), ""))) {
			forgetText.setVisibility(View.VISIBLE);
			forgetText.setOnClickListener(this);
		}
		LinearLayout secretLayout = (LinearLayout) findViewById(R.id.secret_layout);
		if (lockType == AppConfig.graphicLockType) {
			tipText.setText(R.string.unlock_graphic_tip);
			View padView = ViewInflater.inflate(context, R.layout.layout_passwordl_graphical);
			padView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			secretLayout.addView(padView);
			// Over a locked app the lock screen style is used; inside the app the grey style of the
			// change-password screen.
			if (packageName != null) {
				int[] colorArray = new int[] { R.drawable.graphic_small_white_circle, R.drawable.graphic_green_circle_small_white_layerlist, R.drawable.graphic_red_circle_small_white_layerlist };
				graphicLock = new UnlockPatternTouchListener(this, activity, padView, colorArray, null);
			} else {
				int[] colorArray = new int[] { R.drawable.graphic_small_gray_circle, R.drawable.graphic_green_circle_small_gray_layerlist, R.drawable.graphic_red_circle_small_gray_layerlist };
				graphicLock = new UnlockPatternTouchListenerAlt(this, activity, padView, colorArray, null);
			}
		} else {
			tipText.setText(R.string.unlock_digital_tip);
			View padView = ViewInflater.inflate(context, R.layout.layout_passwordl_digital);
			padView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			secretLayout.addView(padView);
			numLayout = (LinearLayout) padView.findViewById(R.id.digital_num_layout);
			if (packageName != null) {
				new UnlockTouchHelper(this, context, padView, R.drawable.digital_btn_one);
			} else {
				new UnlockTouchHelperPlain(this, context, padView);
			}
		}
	}

	private void setupAds() {
		RelativeLayout topContainer = (RelativeLayout) findViewById(R.id.advert_top_layout);
		RelativeLayout bottomContainer = (RelativeLayout) findViewById(R.id.advert_bottom_layout);
		// Builds the AdvertManager for the two containers; the updater starts after it, since
		// restartAds stops an idle updater.
		UpdateManager.getInstance().restartAds(this, bottomContainer, topContainer);
		UpdateManager.getInstance().startUpdater(context);
		IFLYBannerAd bannerAd = IFLYBannerAd.createBannerAd(context, IFLY_BANNER_ID);
		((RelativeLayout) findViewById(R.id.ifly_banner_layout)).addView(bannerAd);
		bannerAd.loadAd(new BannerAdListener(this, bannerAd));
	}

	/**
	 * Compares with the password of the stored lock type. Over a locked app, with camouflage mode 2,
	 * the camouflage password is accepted as well. With the time password on, the digital code is the
	 * current time instead of the stored PIN.
	 */
	boolean checkPassword(String password) {
		String savedPassword;
		if (lockType == AppConfig.graphicLockType) {
			savedPassword = prefs.getString(AppConfig.graphicPasswordKey(), "");
		} else if (prefs.getBoolean(AppConfig.lockTimeKey(), false)) {
			// HH is the 24-hour clock, so the code is "0905" at 09:05 and "2130" at 21:30; it
			// changes every minute.
			savedPassword = new SimpleDateFormat("HHmm").format(new Date());
		} else {
			savedPassword = prefs.getString(AppConfig.digitalPasswordKey(), "");
		}
		boolean accepted = password.equals(savedPassword);
		// Camouflage mode 2 is the password mode; its password counts only over a locked app.
		if (!accepted && packageName != null && prefs.getInt(AppConfig.collapseTypeKey(), 0) == 2) {
			accepted = password.equals(prefs.getString(AppConfig.collapsePasswordKey(), ""));
		}
		return accepted;
	}

	/**
	 * Called after every check: a right code unlocks, a wrong one is counted and shown.
	 */
	void countFailure(boolean accepted) {
		if (accepted) {
			failureCount = 0;
			unlockAndFinish();
		} else {
			failureCount++;
			// The count goes into the message, so the third miss shows 3.
			tipText.setText(getString(R.string.unlock_pwd_error, failureCount));
			// numLayout is set only for the digital pad, so a wrong pattern does not shake.
			if (numLayout != null) {
				numLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
			}
		}
	}

	private void unlockAndFinish() {
		if (packageName != null) {
			// 通知服务放行该应用, AutoVerifyThread稍后确认
			try {
				// lockService is set only once the service connects. A call before that, or a
				// failed remote call, is logged and the screen still closes.
				lockService.markAppOpened(packageName);
			} catch (Exception e) {
				Logger.info(TAG, "markAppOpened: " + e.getMessage());
			}
			new AutoVerifyThread(this).start();
			finish();
			overridePendingTransition(0, R.anim.my_scale_exit);
		} else {
			Intent intent = new Intent(context, LockChatActivity.class);
			IntentHelper.excludeFromRecents(intent);
			// LockChatActivity opens only with this pass.
			MyApplication.unlocked = true;
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	/**
	 * The extras that name the locked app, for the screens this one hands over to.
	 */
	private Bundle getLockExtras() {
		// Only these two keys are carried over; a key missing from extras is stored as null.
		Bundle bundle = new Bundle();
		if (extras != null) {
			bundle.putString("PackageName", extras.getString("PackageName"));
			bundle.putString("ClassName", extras.getString("ClassName"));
		}
		return bundle;
	}

	/**
	 * The big ad style takes the top of the screen in place of the title.
	 */
	public void hideTitle() {
		titleText.setVisibility(View.GONE);
	}

	/**
	 * Extras for WebActivity, which this screen closes for: WebActivity opens this screen again
	 * with them on Back.
	 */
	public Bundle getWebExtras() {
		Bundle bundle = getLockExtras();
		// WebActivity checks only that the key is present; the value is this class's simple name.
		bundle.putString(WebActivity.class.getSimpleName(), TAG);
		return bundle;
	}

	/** 忘记密码: 回答密保问题 */
	@Override
	public void onClick(View v) {
		// A fresh field each time, so the dialog handler always reads the box of the last dialog
		// shown.
		answerEdit = new EditText(context);
		new AlertDialog.Builder(context)
				.setTitle(prefs.getString(AppConfig.questionKey(), ""))
				.setView(answerEdit)
				.setPositiveButton(android.R.string.ok, this)
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	/** A right answer leads to ChangePSWActivity, which comes back here afterwards. */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String answer = prefs.getString(AppConfig.answerKey(), "");
		// Both sides are trimmed, so spaces around the answer are ignored; case still has to
		// match.
		if (answerEdit.getText().toString().trim().equals(answer.trim())) {
			Intent intent = new Intent(context, ChangePSWActivity.class);
			intent.putExtras(getLockExtras());
			// Tells ChangePSWActivity it was started from this screen. The value is this class's
			// simple name.
			intent.putExtra(ChangePSWActivity.class.getSimpleName(), TAG);
			IntentHelper.excludeFromRecents(intent);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			ToastUtils.show(context, R.string.forget_answer_wrong);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Over a locked app, Back leaves for the home screen instead of revealing the app.
		if (keyCode == KeyEvent.KEYCODE_BACK && packageName != null) {
			IntentHelper.goHome(context);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the bindService call in onCreate.
		unbindService(serviceConnection);
		// Pairs with restartAds and startUpdater in setupAds.
		UpdateManager.getInstance().stopAll();
	}
}
