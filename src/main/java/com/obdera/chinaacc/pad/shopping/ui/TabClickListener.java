/*
 * Switches tabs on the introduce page: the clicked view's tag is the tab index, and that tab's web
 * view becomes current and visible while all other tabs are hidden and grayed.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.view.View;

import com.obdera.chinaacc.pad.R;

class TabClickListener implements View.OnClickListener {
    TabClickListener(shoppingIntroduceActivity introduceActivity) {
        this.introduceActivity = introduceActivity;
    }

    final shoppingIntroduceActivity introduceActivity;

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        // Assumes tabTextViews is at least as long as tabWebViews. An index outside the array
        // matches no tab, so every page is hidden and currentWebView keeps its old value.
        for (int i = 0; i < introduceActivity.tabWebViews.length; i++) {
            if (i == index) {
                introduceActivity.currentWebView = introduceActivity.tabWebViews[i];
                int progress = introduceActivity.currentWebView.getProgress();
                // The bar must be synced here because IntroduceChromeClient updates it only for
                // the current tab; a tab at 40 shows the bar at 40, and a finished tab hides it.
                if (progress < 100) {
                    introduceActivity.progressBar.setProgress(progress);
                    introduceActivity.progressBar.setVisibility(View.VISIBLE);
                } else {
                    introduceActivity.progressBar.setVisibility(View.GONE);
                }
                introduceActivity.currentWebView.setVisibility(View.VISIBLE);
                introduceActivity.tabTextViews[i].setTextColor(introduceActivity
                        .getResources().getColor(R.color.blue));
            } else {
                introduceActivity.tabTextViews[i].setTextColor(introduceActivity
                        .getResources().getColor(R.color.gray));
                introduceActivity.tabWebViews[i]
                        .setVisibility(View.INVISIBLE);

            }
        }
    }
}
