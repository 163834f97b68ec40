/*
 * Dispatches messages to OrderActivity on the handler's thread, and dismisses the progress
 * indicator first for every message. What 10 reloads the course list and notifies observers of
 * MajorActivity.changeUri when online, or asks the user to connect when offline. What 15 shows the
 * course-list dialog with a success message. Other codes only close the progress indicator.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.pad.course.ui.MajorActivity;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.widget.ToastUtil;

class OrderMessageHandler extends Handler {
    private final OrderActivity activity;

    OrderMessageHandler(OrderActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        activity.dismissProgress();
        switch (msg.what) {
            case 10:
                if (NetworkUtil.isNetworkAvailable(activity.context)) {
                    activity.loadCourseList();
                    // 通知课程列表数据刷新
                    activity.getContentResolver().notifyChange(MajorActivity.changeUri, null);
                } else {
                    ToastUtil.show(activity.context, "请连接网络");
                }
                break;
            case 15:
                activity.showCourseListDialog("开课成功");
                break;
            default:
                break;
        }
        // Handler's own handleMessage does nothing, so this call adds no behaviour.
        super.handleMessage(msg);
    }
}
