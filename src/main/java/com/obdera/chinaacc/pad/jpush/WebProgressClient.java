/*
 * Feeds page-load progress, from 0 to 100, into WebActivity's progress bar and hides the bar once
 * loading reaches 100.
 */
package com.obdera.chinaacc.pad.jpush;

import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressClient extends WebChromeClient {
    WebProgressClient(WebActivity activity) {
        this.activity = activity;
    }

    final WebActivity activity;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar is hidden instead of being filled; WebPageClient also hides it when the
        // page finishes.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            activity.progressBar.setProgress(newProgress);
        }
        Log.v("jpush", "web url is loading progress is " + newProgress);
    }

}
