package com.veltanor.qqlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.utils.NetworkUtils;
import com.veltanor.utils.PrefsStore;

public class SplashActivity extends Activity {

	private final String tag = SplashActivity.class.getSimpleName();
	private Handler handler;
	private View lockSplashView;	
	View treasureSplashView;
	private static final String KEY_IS_PLAY = "isPlay";
	private String appKey = "YOUR_APP_ID";
	private String appSecret = "YOUR_APP_SECRET";
	Context context;
	boolean isNetworkAvailable = false;
	private PrefsStore prefs = null;
	static boolean splashShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		context = this;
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
		boolean needShowGuide = prefs.getBoolean(config.passwordSetKey(), false);

		if (!needShowGuide) {
			showSplashDelayed();
		} else {
			// load ad
			new cn.brareno.plugin.treasure.b_2(this, context,new SplashAdListener(this));
		}

	}

	final void showSplashDelayed() {
		lockSplashView.setVisibility(View.VISIBLE);
		handler.postDelayed(new SplashNavigateTask(this), 1000);

	}
	
	private void initAds() {
		if (NetworkUtils.isNetworkAvailable(context))
			b.b.b.a_2.a(context).a(appKey, appSecret, false);
	}

	public void showAd() {
		b.b.b.h.b_2 ao = new b.b.b.h.b_2(this, MainActivity.class);
		View v = ao.a();
		ao.c(false);
		ao.b(false);
		b.b.b.h.d.a(this).a(this, ao, new SplashAdCallback(this));
		if (v != null) {
			com.umeng.a.f.b(context, "YOUMIAdvertise_Receive");
			((RelativeLayout) findViewById(R.id.splashcontainer)).addView(v);		
		}
	}


	@Override
	public boolean onKeyDown(int _keyCode, KeyEvent event) {
		if (_keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return super.onKeyDown(_keyCode, event);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 10045){
			startActivity(new Intent(this, MainActivity.class));
            this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();	
	}

}
