/*
 * Chrome client for UserWarningWebActivity. Its progress callback only defers to the default
 * WebChromeClient handling and adds no behaviour of its own.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WarningWebChromeClient extends WebChromeClient {

	private final UserWarningWebActivity activity;

	WarningWebChromeClient(UserWarningWebActivity activity) {
		this.activity = activity;
	}

	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}

}
