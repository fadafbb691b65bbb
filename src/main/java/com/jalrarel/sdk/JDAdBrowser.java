/*
 * Full-screen in-app browser Activity that startDefault launches with a URL and an integer
 * property in the Intent. onCreate builds a BrowserView, wires its back, forward, reload and close
 * buttons to the WebView and loads the URL. Page-finish callbacks then refresh which button images
 * show. When property is 2, a link off two listed hosts becomes an app deep link built by
 * buildAppUrl from selected cookies, and the Activity closes.
 */
package com.jalrarel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarel.sdk.ui.BrowserView;
import com.jalrarel.sdk.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JDAdBrowser extends Activity {
	 private static final String URL_EXTRA = "URL_EXTRA";
	 private static final String URL_TITLE = "URL_TITLE";
	 private static final String PROPERTY = "property";
	 private BrowserView mBroswerView;
	 //标题的内容
	 TextView _titleView;
	 WebView  _webView;
	 /**
	  * Defaults to 4 and is replaced by the Intent's property extra; only the value 2 changes how
	  * links are handled.
	  */
	 int mProperty = 4;
	 private ImageView _previousBtn;
	 private ImageView _previousBtnInactive;
	 private ImageView _nextBtn;
	 private ImageView _nextBtnInactive;
	 private ImageView _updateBtn;
	 private ImageView _updateBtnInactive;
	 
	 private String mTitle, mUrl;
	 
	 public static void startDefault(final Context context, final String url, int property) {
	        if (null != context) {
	            Intent aIntent = new Intent();
	            // A context that is not an Activity has no task to start into, so startActivity
	            // needs FLAG_ACTIVITY_NEW_TASK there or it throws.
	            if (!(context instanceof Activity)) {
	                aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            }
	            aIntent.putExtra(URL_EXTRA, url);
	            aIntent.putExtra(PROPERTY, property);
	            aIntent.setClass(context, JDAdBrowser.class);
	            context.startActivity(aIntent);
	        }
	    }
	 
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        mUrl = intent.getStringExtra(URL_EXTRA);
        // startDefault puts no title extra, so on that path mTitle is null and the page's own
        // title fills the header later.
        mTitle = intent.getStringExtra(URL_TITLE);
        mProperty = intent.getIntExtra(PROPERTY, mProperty);
        // With no URL there is nothing to show, so the Activity finishes and returns before any
        // view is built.
        if (TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        }
		mBroswerView = new BrowserView(this);
		setContentView(mBroswerView);
		
		_titleView = mBroswerView.get_titleView();
		if( !TextUtils.isEmpty(mTitle)){
			_titleView.setText(mTitle);
		}
		//接受cookie
		final CookieManager cookieManager = CookieManager.getInstance();
	    cookieManager.setAcceptCookie(true);
		_webView = mBroswerView.getmWebView();
		_webView.getSettings().setJavaScriptEnabled(true);
		_webView.setWebChromeClient(new WebChromeClient(){
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (_titleView != null) {
					_titleView.setText(title);
				}
			}

		});
		
		_webView.setWebViewClient(new WebViewClient(){

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				// A finished load re-enables reload, which loadWebView and the three buttons
				// disable while a page is loading.
				updatePreviousNextState();
				EnableUpdateWebView(true);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d("myTag", "myTag mProperty:" + mProperty);
				// In mode 2, a non-empty URL on neither listed host is turned into a deep link and
				// this browser closes. Empty URLs, the two hosts and every other mode load inside
				// the WebView.
				if(mProperty == 2){
					if (!TextUtils.isEmpty(url) && !url.contains("ccc.x.jd.com") && !url.contains("ccc-x.jd.com")) {
						String urlParams = buildAppUrl(url, cookieManager);
						CommonUtils.openJdApp(JDAdBrowser.this, urlParams);
						finish();
					} else {
						loadWebView(url);
					}
				}else{
					loadWebView(url);
				}
				// Returning true tells the WebView this URL was handled here, because loadWebView
				// or the app hand-off has already acted on it.
				return true;
			}
			
		});

		_previousBtn = mBroswerView.get_previousBtn();
		_previousBtnInactive = mBroswerView.get_previousBtnInactive();
		_previousBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
            	_webView.goBack();
                EnableUpdateWebView(false);
            }
        });
		_nextBtn = mBroswerView.get_nextBtn();
		_nextBtnInactive = mBroswerView.get_nextBtnInactive();
		_nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
            	_webView.goForward();
                EnableUpdateWebView(false);
            }
        });
		_updateBtn = mBroswerView.get_updateBtn();
		_updateBtnInactive = mBroswerView.get_updateBtnInactive();
		_updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
            	_webView.reload();
                EnableUpdateWebView(false);
            }
        });

		mBroswerView.getmCloseBt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                finish();
            }
        });
		loadWebView(mUrl);
		// History is still empty at this point, so both arrows show their inactive images.
		updatePreviousNextState();
	}
	
	
	/**
	 * Each arrow is a pair of overlapping images. The active one is shown and clickable when
	 * history allows moving that way, and the inactive one is shown otherwise.
	 */
	final void updatePreviousNextState() {
		_nextBtn.setVisibility(_webView.canGoForward() ? View.VISIBLE : View.INVISIBLE);
		_nextBtn.setEnabled(_webView.canGoForward());
		_nextBtnInactive.setVisibility(_webView.canGoForward() ? View.INVISIBLE : View.VISIBLE);
		_previousBtn.setVisibility(_webView.canGoBack() ? View.VISIBLE : View.INVISIBLE);
		_previousBtn.setEnabled(_webView.canGoBack());
		_previousBtnInactive.setVisibility(_webView.canGoBack() ? View.INVISIBLE : View.VISIBLE);
	}
	
	/**
	 * The reload icon uses the same active and inactive pair; false shows the inactive image and
	 * blocks clicks.
	 */
	final void EnableUpdateWebView(boolean enable) {
		_updateBtn.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
		_updateBtn.setEnabled(enable);
		_updateBtnInactive.setVisibility(enable ? View.INVISIBLE : View.VISIBLE);
	}
	
	final void loadWebView(String url) {
		_webView.loadUrl(url);
		EnableUpdateWebView(false);
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(URL_EXTRA, mUrl);
        outState.putString(URL_TITLE, mTitle);
    }

	
	/**
	 * Builds the deep link from the cookie string for the domain given to getCookie. It splits on
	 * ';' and then on '=', and copies parts whose name contains jda, jdv, mt_xid, unpl or CCC_SE
	 * into m_param; CCC_SE is stored as SE and also added top-level. Example: "a=1; jda=x" gives
	 * m_param {"jda":"x"}. contains rather than equals tolerates the leading space left after each
	 * ';'.
	 */
	final String buildAppUrl(String url, CookieManager cookieManager){
		//取出jd.com的cookie
		String cookie = cookieManager.getCookie("jd.com");
		JSONObject jo = new JSONObject();
		String se = null;
		if(!TextUtils.isEmpty(cookie)){
			try{
				String[] values = cookie.split(";");
				if (values != null && values.length > 0) {
					for (String value : values) {
						String[] splits = value.split("=");
						if (splits != null && splits.length > 1) {
							if (splits[0].contains("jda")) {
								jo.put("jda", splits[1]);
							} else if (splits[0].contains("jdv")) {
								jo.put("jdv", splits[1]);
							} else if (splits[0].contains("mt_xid")) {
								jo.put("mt_xid", splits[1]);
							} else if (splits[0].contains("unpl")) {
								jo.put("unpl", splits[1]);
							} else if (splits[0].contains("CCC_SE")) {
								jo.put("SE", splits[1]);
								se = splits[1];
							}
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		String params = "";
		JSONObject po = new JSONObject();
		try{
			po.put("category", "jump");
			po.put("des", "getCoupon");
			po.put("action", "to");
			po.put("url", url);
			po.put("m_param", jo);
			if(!TextUtils.isEmpty(se)){
				po.put("SE", se);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		params = po.toString();
		// The JSON text is URL-encoded so it can travel as the single params query value.
		params = CommonUtils.encodeUrl(params);
		return "openapp.jdmobile://virtual?params=" + params;
	}
}
