/*
 * Scroll listener on the FAQ home grid. It saves the grid's scroll state on every state change and
 * requests more data when a fling reaches the last item.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.widget.AbsListView;

/**
 * 答疑首页面-滚动监听
 */
class FaqMainScrollListener implements AbsListView.OnScrollListener {

    final FaqMainActivity activity;

    FaqMainScrollListener(FaqMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.listState = activity.gridView.onSaveInstanceState();
        // Only a fling whose last visible item is the final one triggers a load. dataChanged and
        // pendingLoad are set before requestFaqData, so they are in place when the request starts.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            activity.dataChanged = false;
            activity.pendingLoad = true;
            activity.requestFaqData();
        }
    }

}
