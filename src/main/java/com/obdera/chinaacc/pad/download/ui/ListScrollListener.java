/*
 * Scroll listener that pauses progress refreshing while the user drags the list and turns it back
 * on once the list is idle.
 */
package com.obdera.chinaacc.pad.download.ui;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

 class ListScrollListener implements OnScrollListener {

  final DownLoadListActivity activity;

  ListScrollListener(DownLoadListActivity activity) {
    this.activity = activity;
  }

  /**
   * A fling matches neither branch, so refreshProgress stays false from the preceding drag until
   * scrolling stops.
   */
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
      activity.refreshProgress = false;
    } else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
      activity.refreshProgress = true;
    }
  }

  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {

  }
}
