/*
 * Main-thread handler for the course screen's local data read. Message 500 shows the cached
 * courses and sets hasLocalData, while 600 falls back to a network load through loadPageData; any
 * other code is ignored.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.frame.log.DebugMode;

/**
 * 答疑课程界面-handler
 */
class FaqCourseHandler extends Handler {

    final FaqCourseActivity activity;

    FaqCourseHandler(FaqCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 本地数据读取成功
            case 500:
                if (activity.loadingRequest) {
                    activity.listView.stopRefresh();
                }
                FaqCourseActivity.showCourses(activity, activity.courses);
                // hasLocalData is set after display, so FaqCourseResponseListener skips its
                // no-board-info toast when a later network reply is empty.
                activity.hasLocalData = true;
                break;
            // 本地数据读取失败
            case 600:
                if (activity.loadingRequest) {
                    activity.listView.stopRefresh();
                    DebugMode.error(activity.tag, "获取本地数据失败");
                }
                activity.loadPageData();
                break;
        }
    }

}
