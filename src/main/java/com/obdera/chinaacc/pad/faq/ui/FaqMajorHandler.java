/*
 * Main-thread receiver for FaqMajorLoadThread. Message 1101 carries the loaded chapter list in obj
 * and is shown through showMajors; 1102 means nothing was loaded and shows a failure toast.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.pad.app.model.Chapter;
import com.obdera.frame.widget.ToastUtil;

import java.util.List;

/**
 * 答疑专业界面-handler
 */
class FaqMajorHandler extends Handler {

    final FaqMajorActivity activity;

    FaqMajorHandler(FaqMajorActivity activity) {
        this.activity = activity;
    }

    /**
     * The unchecked cast holds because FaqMajorLoadThread only sends 1101 with a non-empty
     * List<Chapter> in obj.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 注:通知专业界面,刷新布局
            case 1101:
                List<Chapter> resultdb = (List<Chapter>) msg.obj;
                FaqMajorActivity.showMajors(activity, resultdb);
                break;
            // 注:通知专业界面,提示错误
            case 1102:
                ToastUtil.show(activity.context, "获取数据失败");
                break;
        }

    }

}
