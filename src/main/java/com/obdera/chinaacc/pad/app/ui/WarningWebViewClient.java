/*
 * Keeps link navigation inside the user-warning web view rather than handing it to another app.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 设置webview监听，点击链接仍然在当前页面现实
 */
class WarningWebViewClient extends WebViewClient {
	private final UserWarningWebActivity activity;

	WarningWebViewClient(UserWarningWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true below tells WebView the app has handled the URL itself.
		view.loadUrl(url);
		// On each followed link, a new JavaScriptInterface is registered under the name "exam" on
		// the activity's webView.
		UserWarningWebActivity.JavaScriptInterface javaScriptInterface = this.activity.new JavaScriptInterface();
		activity.webView.addJavascriptInterface(javaScriptInterface, "exam");
		return true;
	}
}
