/*
 * Validates the feedback form of SettingActivity when the submit control is clicked and, if every
 * check passes, hands the text and contact to a new FeedbackSubmitter. The trimmed values are
 * stored on the activity as pendingText and pendingPhone before any check runs, so they stay there
 * even when a check fails. Checks run in order, and only the first one that fails shows a toast.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.view.View;

import com.obdera.chinaacc.pad.R;
import com.obdera.frame.analysis.FeedbackSubmitter;
import com.obdera.frame.bean.Feedback;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.widget.ToastUtil;

/**
 * 意见反馈点击事件
 */
class FeedbackSubmitListener implements View.OnClickListener {
    final SettingActivity activity;

    FeedbackSubmitListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtil.isNetworkAvailable(activity.context)) {
            activity.pendingText = activity.feedbackMessageEdit.getText().toString().trim();
            activity.pendingPhone = activity.feedbackPhoneEdit.getText().toString().trim();
            int cntContent = activity.pendingText.length();
            int cntContact = activity.pendingPhone.length();
            // Limits count chars of the trimmed text: content must be 6 to 300 and contact at most
            // 30, so a 5-char message fails the second check.
            if ("".equals(activity.pendingText)) {
                ToastUtil.show(activity.context, R.string.feedback_warning);
            } else if (300 < cntContent) {
                ToastUtil.show(activity.context, "内容字数不能大于300个");
            } else if (6 > cntContent) {
                ToastUtil.show(activity.context, "内容字数不能小于6个");
            } else if (30 < cntContact) {
                ToastUtil.show(activity.context, "联系方式不能大于30个");
            } else if (StringUtil.isNotNull(activity.pendingPhone) && !StringUtil.isMobile(activity.pendingPhone)
                    && !StringUtil.isEmail(activity.pendingPhone) && !activity.isValidNumber(activity.pendingPhone)) {
                ToastUtil.show(activity.context, "请输入正确的手机号、QQ、或者邮箱");
            } else {
                FeedbackSubmitter receiver = new FeedbackSubmitter(activity.context);
                receiver.submit(new Feedback(activity.pendingText, activity.pendingPhone));
            }
        } else {
            // Without a network, nothing is read or validated.
            ToastUtil.show(activity.context, R.string.please_online_login);
        }
    }
}
