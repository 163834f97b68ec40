/*
 * Message handler for the mock-exam activity: a message with what == 1 finishes the activity, and
 * every other code is ignored.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.os.Handler;
import android.os.Message;

class ExamWebHandler extends Handler {
    final ExamWebActivity activity;

    ExamWebHandler(ExamWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:// 退出
                activity.finish();
                break;
            default:
                break;
        }
    }
}
