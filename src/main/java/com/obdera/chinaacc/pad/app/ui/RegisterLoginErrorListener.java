/*
 * Volley error listener for the registration screen's login request that, on any failure,
 * dismisses the activity's progress indicator and shows the login_error toast whatever the error
 * was.
 */
package com.obdera.chinaacc.pad.app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.pad.R;
import com.obdera.frame.widget.ToastUtil;

// 登录异常
class RegisterLoginErrorListener implements Response.ErrorListener {

    private final RegisterActivity activity;

    RegisterLoginErrorListener(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.dismissProgress();
        ToastUtil.show(activity. context, R.string.login_error);
    }

}
