/*
 * Keeps link clicks inside the activity's WebView. When a page finishes, it makes the view
 * visible, calls the activity's load-finished hook and hides its progress bar.
 */
package com.obdera.chinaacc.pad.jpush;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {
    WebPageClient(WebActivity activity) {
        this.activity = activity;
    }

    final WebActivity activity;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        activity.showLoading("正在加载...");
        Log.v("jpush", "web is loading");
        // Returning true tells the WebView that the app has handled the URL itself, having already
        // loaded it above.
        return true;
    }
    @Override
    public void onPageFinished(WebView view, String url) {
        view.setVisibility(View.VISIBLE);
        super.onPageFinished(view, url);
        activity.onLoadFinished();
        Log.v("jpush", "web has loaded");
         activity.progressBar.setVisibility(View.GONE);
        }
}
