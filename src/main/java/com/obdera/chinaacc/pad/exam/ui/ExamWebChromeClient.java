/*
 * WebChrome client tied to the mock-exam activity; progress updates are passed on to the default
 * behaviour unchanged.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ExamWebChromeClient extends WebChromeClient {
    final ExamWebActivity activity;

    ExamWebChromeClient(ExamWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
