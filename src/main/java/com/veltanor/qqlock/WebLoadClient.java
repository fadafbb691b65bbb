/*
 * Keeps link navigation inside the activity's web view: each requested URL is loaded there, and
 * returning true stops the WebView from handling it itself.
 */
package com.veltanor.qqlock;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebLoadClient extends WebViewClient {
    final WebActivity activity;

    WebLoadClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.webView.loadUrl(url);
        return true;
    }
}
