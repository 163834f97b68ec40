package com.obdera.chinaacc.pad.faq.ui;

import android.widget.AbsListView;

/**
 * 我提问的-滚动监听
 */
class FaqFromScrollListener implements AbsListView.OnScrollListener {

    final FaqFromActivity activity;

    FaqFromScrollListener(FaqFromActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The list position is saved on every scroll state change.
        activity.listState = activity.listView.onSaveInstanceState();
        // Loads more only on a fling that reaches the last row. dataLoaded makes the request page on
        // from the last item and the response append instead of replace.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            activity.dataLoaded = true;
            activity.requestData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

}
