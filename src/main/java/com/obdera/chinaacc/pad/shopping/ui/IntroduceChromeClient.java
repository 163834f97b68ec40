/*
 * Chrome client shared by the introduce page's tab web views. It labels each tab with its page
 * title and drives the single progress bar for whichever web view is current.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class IntroduceChromeClient extends WebChromeClient {
    IntroduceChromeClient(shoppingIntroduceActivity introduceActivity) {
        this.introduceActivity = introduceActivity;
    }

    final shoppingIntroduceActivity introduceActivity;

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // 用网页标题设置对应标签的文字
        int index = (Integer) view.getTag();
        if (introduceActivity.tabTextViews != null && introduceActivity.tabTextViews.length > index) {
            if (introduceActivity.tabTextViews[index] != null)
                introduceActivity.tabTextViews[index].setText(title);
        }
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // 只更新当前显示的 WebView 的进度
        if (introduceActivity.currentWebView != null && introduceActivity.currentWebView == view) {
            introduceActivity.progressBar.setProgress(newProgress);
            if (newProgress >= 100) {
                introduceActivity.progressBar.setVisibility(View.GONE);
            } else {
                introduceActivity.progressBar.setVisibility(View.VISIBLE);
            }
        }
        super.onProgressChanged(view, newProgress);
    }

}
