/*
 * Keeps each link inside the exam WebView. Before it returns true, it registers a new "exam"
 * JavaScript bridge object on the activity's WebView.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ExamWebViewClient extends WebViewClient {
    final ExamWebActivity activity;

    ExamWebViewClient(ExamWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        ExamWebActivity.ExamJsInterface jsInterface = activity.new ExamJsInterface();
        activity.webView.addJavascriptInterface(jsInterface, "exam");
        return true;
    }
}
