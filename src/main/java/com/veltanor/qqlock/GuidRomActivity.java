/*
 * Walks the user through a three-page guide after a lock is set. The adapter receives this
 * activity as its PagerCallback, whose getPageView builds each page by index. The first two pages
 * show setup hints chosen by the romType detected in initData, and the third shows the saved
 * password with two exits. One exit launches the target app, records that the guide is done,
 * starts the lock service and finishes all activities; the other opens LockChatActivity with
 * MyApplication.unlocked raised. Back also finishes all activities.
 */
package com.veltanor.qqlock;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.qqlock.helper.RomChecker;
import com.veltanor.qqlock.stats.EventTracker;
import com.veltanor.utils.PrefsStore;
import com.veltanor.utils.ToastUtils;
import com.veltanor.utils.ViewInflater;
import com.veltanor.utils.pager.GuidePagerAdapter;
import com.veltanor.utils.pager.PagerCallback;

public class GuidRomActivity extends BaseActivity implements View.OnClickListener, PagerCallback {
	private Context activityContext;
	private Resources resources;
	private AppConfig config;
	private ViewPager guidePager;
	/**
	 * Read from preferences with config.defaultLockType as the fallback; it decides how the third
	 * page shows the password.
	 */
	private int lockType;
	private String pwd;
	private TextView pwdText;
	private LinearLayout pwdLayout;
	/**
	 * Dot views for the three pages, in page order; highlightDot indexes into this array.
	 */
	private int[] pagerIds = { R.id.pager1, R.id.pager2, R.id.pager3 };
	private int romType;
	/**
	 * Any ROM not detected as MIUI is treated as TYPE_EMOTION.
	 */
	private final int TYPE_EMOTION = 1; // emotion
	private final int TYPE_MIUI = 2; // miui
	private PrefsStore prefs = null;
	/**
	 * Default launch target, replaced in initData when the config supplies a non-empty package
	 * name.
	 */
	private String qqPackage = "com.tencent.mobileqq";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_rom);
		initData();
		initViews();
	}

	private void initData() {
		activityContext = this;
		resources = getResources();
		// The checker is initialised before isMiui is called; the branch also records event 11 for
		// TYPE_MIUI and event 12 otherwise.
		RomChecker.getInstance().init();
		if (RomChecker.getInstance().isMiui()) {
			romType = TYPE_MIUI;
			EventTracker.getInstance(activityContext).onEvent(11);
		} else {
			romType = TYPE_EMOTION;
			EventTracker.getInstance(activityContext).onEvent(12);
		}
		config = AppConfig.getInstance();
		prefs = PrefsStore.getInstance(activityContext);
		lockType = prefs.getInt(config.lockTypeKey(), config.defaultLockType);
		String packageName = config.getTargetPackage(GuidRomActivity.this);
		if (!TextUtils.isEmpty(packageName)) {
			qqPackage = packageName;
		}
	}

	private void initViews() {
		guidePager = (ViewPager) findViewById(R.id.guidepager);
		GuidePagerAdapter guideAdapter = new GuidePagerAdapter(activityContext, this, 3);
		guidePager.setOnPageChangeListener(new GuidePageChangeListener(this)); // 自定义view分页指示器
		guidePager.setAdapter(guideAdapter);
		guidePager.setCurrentItem(0);
		// The first dot is highlighted directly rather than left to the page-change listener.
		highlightDot(0);
	}

	/**
	 * Gives the dot at index the selected drawable and every other dot the normal one; an index
	 * outside 0 to 2 leaves all dots normal. It is package-visible so the page-change listener
	 * built with this instance can call it.
	 */
	void highlightDot(int index) {
		for (int i = 0; i < pagerIds.length; i++) {
			if (i == index) {
				findViewById(pagerIds[i]).setBackgroundDrawable(resources.getDrawable(R.drawable.circle_select));
			} else {
				findViewById(pagerIds[i]).setBackgroundDrawable(resources.getDrawable(R.drawable.circle_nor));
			}
		}
	}

	@Override
	public View getPageView(View container, int index) {
		View guideView = null;
		if (index == 0) {
			guideView = ViewInflater.inflate(activityContext, R.layout.guide_rom_pager_one);
			initGuideTop(guideView);
		} else if (index == 1) {
			guideView = ViewInflater.inflate(activityContext, R.layout.guide_rom_pager_two);
			initSelfStartPage(guideView);
		} else {
			guideView = ViewInflater.inflate(activityContext, R.layout.activity_pwd_success);
			initPwdPage(guideView);
		}
		return guideView;
	}

	@Override
	public void onPageChanged(int position) {

	}

	private void initGuideTop(View guideView) {
		TextView guideRomTop = (TextView) guideView.findViewById(R.id.guide_rom_top);
		TextView guideRomProtectText = (TextView) guideView.findViewById(R.id.guide_rom_protect_text);
		ImageView guideAppIcon = (ImageView) guideView.findViewById(R.id.guide_app_icon);
		ImageView guideAppProtectImg = (ImageView) guideView.findViewById(R.id.guide_app_protect_img);

		// Only TYPE_MIUI gets its own texts and images; any other romType uses the default set.
		if (romType == TYPE_MIUI) {
			guideRomTop.setText(R.string.guide_rom_top_miui);
			guideRomProtectText.setText(R.string.guide_rom_protect_text_miui);
			guideAppIcon.setBackgroundDrawable(resources.getDrawable(R.drawable.guide_miui_setting));
			guideAppProtectImg.setBackgroundDrawable(resources.getDrawable(R.drawable.guide_miui_selfstart));
		} else {
			guideRomTop.setText(R.string.guide_rom_top);
			guideRomProtectText.setText(R.string.guide_rom_protect_text);
			guideAppIcon.setBackgroundDrawable(resources.getDrawable(R.drawable.guide_emotion_setting));
			guideAppProtectImg.setBackgroundDrawable(resources.getDrawable(R.drawable.guide_emotion_protect));
		}

	}

	private void initSelfStartPage(View guideView) {
		TextView guideSelfStartText = (TextView) guideView.findViewById(R.id.guide_rom_selfstat_text);
		ImageView guideSelfStatImg = (ImageView) guideView.findViewById(R.id.guide_app_selfstart_img);
		if (romType == TYPE_MIUI) {
			guideSelfStartText.setText(R.string.guide_rom_selfstat_text_miui);
			guideSelfStatImg.setBackgroundDrawable(resources.getDrawable(R.drawable.guide_miui_protect));
		} else {
			guideSelfStartText.setText(R.string.guide_rom_selfstat_text);
			guideSelfStatImg.setBackgroundDrawable(resources.getDrawable(R.drawable.guide_emotion_selfstart));
		}
	}

	/**
	 * Records event 4 each time this page is built. Digital locks show the saved digits in tv_pwd
	 * and pattern locks draw the saved pattern with SuccessView in ly_pwd; any other lock type
	 * shows neither.
	 */
	private void initPwdPage(View guidePwdView) {
		EventTracker.getInstance(activityContext).onEvent(4);
		guidePwdView.findViewById(R.id.enter_wx_layout).setOnClickListener(this);
		guidePwdView.findViewById(R.id.enter_setting_layout).setOnClickListener(this);
		pwdText = (TextView) guidePwdView.findViewById(R.id.tv_pwd);
		pwdLayout = (LinearLayout) guidePwdView.findViewById(R.id.ly_pwd);
		if (lockType == config.digitalLockType) {
			pwdText.setVisibility(View.VISIBLE);
			pwd = prefs.getString(config.digitalPasswordKey(), "");
			pwdText.setText(pwd);
		} else if (lockType == config.graphicLockType) {
			pwd = prefs.getString(config.graphicPasswordKey(), "");
			pwdLayout.addView(new SuccessView(activityContext, pwd));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// The guide-done flag and the lock service start follow the launch attempt whether or
			// not it succeeded, because launchPackage handles its own failure.
			case R.id.enter_wx_layout: {
				EventTracker.getInstance(activityContext).onEvent(13);
				launchPackage(qqPackage);
				prefs.putBoolean(config.getGuideDoneKey(), true);
				IntentHelper.startLockService(activityContext);
				finish();
				overridePendingTransition(R.anim.push_alpha_in, R.anim.push_alpha_out);
				MyApplication.getInstance().finishAllActivities();
				break;
			}
			case R.id.enter_setting_layout: {
				// Records event 14 and moves to LockChatActivity without finishing the rest of the
				// stack.
				EventTracker.getInstance(activityContext).onEvent(14);
				Intent mainIntent = new Intent(GuidRomActivity.this, LockChatActivity.class);
				IntentHelper.excludeFromRecents(mainIntent);
				MyApplication.unlocked = true;
				startActivity(mainIntent);
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			}
		}

	}

	/**
	 * Any exception while resolving or starting the launch intent, such as for a package that is
	 * not installed, ends in the wx_not_install toast instead of a crash.
	 */
	private void launchPackage(String appPkg) {
		try {
			Intent launch = activityContext.getPackageManager().getLaunchIntentForPackage(appPkg);
			activityContext.startActivity(launch);
		} catch (Exception e) {
			ToastUtils.show(activityContext, R.string.wx_not_install);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen and all others and consumes the key; every other key goes to the
		// superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.my_scale_exit);
			MyApplication.getInstance().finishAllActivities();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
