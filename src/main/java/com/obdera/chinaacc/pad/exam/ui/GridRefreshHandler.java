/*
 * Resizes each answer-sheet GridView of a QuestionGridBuilder so that all its rows show. It does
 * this when it receives message 1. While the shared static item height is still unknown, it
 * redraws the grids instead and posts message 1 to itself again.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

/**
 * 更新试题表格Handler
 */
class GridRefreshHandler extends Handler {
    final QuestionGridBuilder builder;

    GridRefreshHandler(QuestionGridBuilder examgridbuilder) {
        this.builder = examgridbuilder;
    }

    @SuppressLint("NewApi")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // 已知格子高度时按行数重新设置GridView高度，否则刷新后稍后重试
            if (QuestionGridBuilder.gridItemHeight > 0) {

                for (int i = 0; i < builder.gridViews.size(); i++) {
                    ViewGroup.LayoutParams lp = builder.gridViews.get(i).getLayoutParams();
                    int count = builder.gridViews.get(i).getAdapter()
                            .getCount();
                    if (count > 0) {
                        // The row count is the item count divided by four, rounded up, and each
                        // row takes the item height plus 8 px. For example, 10 items at height 50
                        // give 3 rows, so 3 × 58 = 174 px.
                        lp.height = (int) ((count / 4 + (count % 4 == 0 ? 0 : 1)) * (QuestionGridBuilder.gridItemHeight + 8));
                    } else {
                        // An empty grid collapses to zero height instead of keeping the 200 px it
                        // was created with.
                        lp.height = 0;
                    }
                    builder.gridViews.get(i).setLayoutParams(lp);
                }

                // The loading indicator is hidden only once sizing has run, so it stays visible
                // through any retries.
                builder.activity.hideLoading();

            } else {
                for (int i = 0; i < builder.gridViews.size(); i++) {
                    ((BaseAdapter) builder.gridViews.get(i).getAdapter())
                            .notifyDataSetChanged();
                }
                // This retries every 100 ms for as long as the item height stays zero or below.
                builder.refreshHandler.sendEmptyMessageDelayed(1, 100);
            }
            break;
        default:
            break;
        }
    }
}
