/*
 * Web view client for the introduce tabs; shouldOverrideUrlLoading returns true and does no other
 * handling, so tapped links inside a loaded page do not navigate.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class IntroduceWebViewClient extends WebViewClient {
    IntroduceWebViewClient(shoppingIntroduceActivity introduceActivity) {
        this.introduceActivity = introduceActivity;
    }

    final shoppingIntroduceActivity introduceActivity;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return true;
    }
}
