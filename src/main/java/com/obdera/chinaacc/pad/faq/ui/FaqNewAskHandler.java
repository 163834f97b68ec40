/*
 * Main-thread handler for the ask screen's submit flow; it picks the outcome from the message
 * code. Codes 0, 8888 and 9999 dismiss the progress, show a toast and finish with RESULT_OK, and 3
 * shows a warning from obj and finishes. Code 1 shows an audit warning and requests the free count
 * again, while 999 and 998 only log.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.widget.ToastUtil;

/**
 * 新增答疑-handler
 */
class FaqNewAskHandler extends Handler {

    final FaqNewAskActivity activity;

    FaqNewAskHandler(FaqNewAskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                activity.dismissProgress();
                // The failure wording is 提问失败 only when the user has a pending submit and
                // questionType is 4; in the other cases it is 提交失败.
                if (AppSettings.getInstance().hasPendingSubmit(UserSession.getUid())) {
                    if (FaqNewAskActivity.questionType == 4) {
                        ToastUtil.show(activity.context, "提问失败");
                    } else {
                        ToastUtil.show(activity.context, "提交失败");
                    }
                } else {
                    ToastUtil.show(activity.context, "提交失败");
                }
                // The result is RESULT_OK on this failure path too, the same as on success.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case 1:
                String message = (String) msg.obj;
                activity.requestAuditWarning(message);
                // After the audit warning, the free count is requested again for the current user
                // under the activity's tag, and the screen stays open.
                activity.paramBuilder.requestFreeCount(UserSession.getUid(),
                        activity.tag);
                break;
            case 8888:
                activity.dismissProgress();
                ToastUtil.show(activity.context,
                        "提问成功，网校老师将在24小时内解答，敬请关注");
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case 9999:
                activity.dismissProgress();
                // 有返回的小时数时显示该时间,否则显示24小时
                String date = (String) msg.obj;
                // obj must be a String here; for example "12" produces a 12-hour message.
                if (!StringUtil.isEmpty(date)) {
                    ToastUtil.show(activity.context, "提问成功，网校老师将在" + date
                            + "小时内解答，敬请关注");
                } else {
                    ToastUtil.show(activity.context,
                            "提问成功，网校老师将在24小时内解答，敬请关注");
                }
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case 999:
                DebugMode.info(activity.tag, "图片上传成功");
                break;
            case 998:
                DebugMode.info(activity.tag, "语音上传成功");
                break;
            case 3:
                String warn = (String) msg.obj;
                // The warning text comes from obj, and the screen closes without setting a result.
                ToastUtil.show(activity, warn);
                activity.finish();
                break;
        }
    }

}
