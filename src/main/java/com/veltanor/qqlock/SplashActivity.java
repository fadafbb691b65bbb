/*
 * Splash screen shown before MainActivity. With no saved password it shows the lock splash and
 * posts SplashNavigateTask after one second. With a password it hands control to the treasure
 * SplashController with a SplashAdListener. showAd puts an AdOverlay aimed at MainActivity into
 * the splash container. Back is swallowed, and a result code of 10045 opens MainActivity and
 * finishes.
 */
package com.veltanor.qqlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.ads.AdManager;
import app.ads.AdOverlay;

import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.utils.NetworkUtils;
import com.veltanor.utils.PrefsStore;

public class SplashActivity extends Activity {

	private final String tag = SplashActivity.class.getSimpleName();
	private Handler handler;
	private View lockSplashView;	
	View treasureSplashView;
	private static final String KEY_IS_PLAY = "isPlay";
	Context context;
	boolean isNetworkAvailable = false;
	private PrefsStore prefs = null;
	static boolean splashShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		context = this;
		// Checked once at creation and not refreshed later.
		isNetworkAvailable = NetworkUtils.isNetworkAvailable(context);
		handler = new Handler();	
		
		initAds();
		initViews();
			
	}

	private void initViews() {
		lockSplashView = findViewById(R.id.activity_lockqq_splash);
		treasureSplashView = findViewById(R.id.activity_treasure_splash);
		AppConfig config = AppConfig.getInstance();		
		prefs = PrefsStore.getInstance(context);
		boolean passwordSet = prefs.getBoolean(config.passwordSetKey(), false);

		if (!passwordSet) {
			showSplashDelayed();
		} else {
			// load ad
			new cn.brareno.plugin.treasure.SplashController(this, context,new SplashAdListener(this));
		}

	}

	final void showSplashDelayed() {
		lockSplashView.setVisibility(View.VISIBLE);
		// The delay is 1000 ms; onDestroy removes the pending task, so it cannot run after the
		// activity is gone.
		handler.postDelayed(new SplashNavigateTask(this), 1000);

	}
	
	private void initAds() {
		// AdManager is created only when a network is available at this moment.
		if (NetworkUtils.isNetworkAvailable(context))
			AdManager.getInstance(context);
	}

	public void showAd() {
		AdOverlay ao = new AdOverlay(this, MainActivity.class);
		View v = ao.getContentLayout();
		// Overlay options are set before showOverlay receives the overlay.
		ao.showCountdown = false;
		ao.hideCloseButton = false;
		AdManager.getInstance(this).showOverlay(this, ao, new SplashAdCallback(this));
		// The content view can be null; only a non-null view is logged and added to the container.
		if (v != null) {
			com.umeng.a.f.b(context, "YOUMIAdvertise_Receive");
			((RelativeLayout) findViewById(R.id.splashcontainer)).addView(v);		
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does nothing here, so the splash cannot be left with the back key.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return super.onKeyDown(keyCode, event);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code leaves the splash in place.
		if (resultCode == 10045){
			startActivity(new Intent(this, MainActivity.class));
            this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();	
		// Passing null removes every pending callback and message, including SplashNavigateTask.
		handler.removeCallbacksAndMessages(null);
	}

}
