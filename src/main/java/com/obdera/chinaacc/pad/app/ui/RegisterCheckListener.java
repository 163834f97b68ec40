/*
 * Handles the first response of the register flow, keyed on its "code" value. Code "0" records a
 * registration statistic with the returned uid and the activity's accountName, then asks the
 * activity to send the verification code. Codes "-1" and "-2" close the progress display and show
 * an error message.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.content.ContentValues;

import com.android.volley.Response;
import com.obdera.chinaacc.pad.R;
import com.obdera.frame.analysis.Statistics;
import com.obdera.frame.widget.ToastUtil;

/**
 * 注册结果监听
 */
class RegisterCheckListener implements Response.Listener<ContentValues> {

    private final RegisterActivity activity;

    RegisterCheckListener(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void onResponse(ContentValues contentValues) {
        String code = (String) contentValues.get("code");
        // On "0" the progress display stays open because the flow goes on in sendVerificationCode.
        // Codes other than "0", "-1" and "-2" match no branch and nothing happens.
        if ("0".equals(code)) {
            // 统计：注册成功
            Statistics mStatistics = new Statistics(activity. context);
            // accountName is filled in by SubmitClickListener before the request is made.
            mStatistics.onRegister((String) contentValues.get("uid"), activity. accountName);

            activity.sendVerificationCode();
        } else if ("-1".equals(code)) {
            activity. dismissProgress();
            ToastUtil.show(activity. context, R.string.login_error_auth);
        } else if ("-2".equals(code)) {
            activity. dismissProgress();
            ToastUtil.show(activity. context, R.string.register_error_word);
        }

    }
}
