package com.veltanor.qqlock;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;

import com.veltanor.qqlock.helper.IntentHelper;

/**
 * Shows the page of an ad banner (extra "url"); links stay inside webView. When the banner was on
 * the unlock screen, that screen closed itself and handed over its extras, so Back opens it again
 * with them instead of revealing the locked app.
 */
public class WebActivity extends BaseActivity {

	WebView webView;
	private Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_web);
		extras = getIntent().getExtras();
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebLoadClient(this));
		// Without a "url" extra this loads null.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Page history is walked first. Only on its first page does Back leave the screen.
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}
			// UnLockPwdActivity.getWebExtras marks the extras it hands over with this key.
			if (extras != null && extras.containsKey(WebActivity.class.getSimpleName())) {
				Intent intent = new Intent(context, UnLockPwdActivity.class);
				// The extras still hold PackageName, so the unlock screen reopens in its
				// locked-app mode.
				intent.putExtras(extras);
				IntentHelper.excludeFromRecents(intent);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.my_scale_action, 0);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
