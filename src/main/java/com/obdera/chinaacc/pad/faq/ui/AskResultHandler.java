/*
 * Main-thread handler for the ask screen's submit outcome: each known message code hides the
 * progress indicator and shows a toast, then either marks the result OK and replays the submit
 * button's click or closes the screen.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.pad.R;
import com.obdera.frame.widget.ToastUtil;

class AskResultHandler extends Handler {
    final FaqAskActivity activity;

    AskResultHandler(FaqAskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Codes other than 1, 0, 21 and 22 are ignored, which leaves the progress indicator
        // showing.
        switch (msg.what) {
            case 1: {
                activity.hideProgress();
                ToastUtil.show(activity, R.string.faq_question_success);
                // 主动触发部分OnClick事件
                activity.setResult(FaqAskActivity.RESULT_OK);
                activity.submitButton.performClick();
            }
                break;
            case 0: {
                activity.hideProgress();
                ToastUtil.show(activity, "");
                activity.setResult(FaqAskActivity.RESULT_CANCELED);
                activity.finish();
            }
                break;
            // Codes 21 and 22 close the screen without calling setResult, so the caller sees any
            // result set earlier, or RESULT_CANCELED by default.
            case 21:
                activity.hideProgress();
                ToastUtil.show(activity.context, "上传失败，时间不同步，已保存");
                activity.finish();
                break;
            case 22:
                activity.hideProgress();
                ToastUtil.show(activity.context, "图片上传异常，已保存");
                activity.finish();
                break;
        }
    }
}
