/*
 * Handles the final register response. The progress display is closed first in every case. Code
 * "0" shows success, fills UserSession with the account name, uid and sid, marks the user logged
 * in, saves the auto-login flag, fetches user info with the sid, saves the user info and opens the
 * major page. Codes "-4" and "-1" show the same auth error, "-5" a no-user error and "-12" a
 * third-device error.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.content.ContentValues;

import com.android.volley.Response;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.frame.widget.ToastUtil;

/**
 * 注册成功
 */
class RegisterSuccessListener implements Response.Listener<ContentValues> {

    private final RegisterActivity activity;

    RegisterSuccessListener(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void onResponse(ContentValues contentValues) {
        activity.dismissProgress();
        // A null response only closes the progress display.
        if (contentValues != null) {
            String code = (String) contentValues.get("code");
            if ("0".equals(code)) {
                ToastUtil.show(activity.context, R.string.register_success);
                UserSession.setUserName(activity. accountName);
                UserSession.setUid((String) contentValues.get("uid"));
                UserSession.setSid((String) contentValues.get("sid"));
                // setLogin must come before setAutoLogin, because auto-login is set from
                // UserSession.isLogin().
                UserSession.setLogin(true);
                AppSettings.getInstance().setAutoLogin(UserSession.isLogin());
                // The same sid stored in the session is passed here to fetch the user's details.
                activity.fetchUserInfo(activity. context, (String) contentValues.get("sid"));
                activity.saveUserInfo();
                activity.openMajorPage();
            } else if ("-4".equals(code)) {
                ToastUtil.show(activity. context, R.string.login_error_auth);
            } else if ("-1".equals(code)) {
                ToastUtil.show(activity. context, R.string.login_error_auth);
            } else if ("-5".equals(code)) {
                ToastUtil.show(activity. context, R.string.login_error_nouser);
            } else if ("-12".equals(code)) {
                // Any other code shows no message.
                ToastUtil.show(activity. context, R.string.login_error_third_device);
            }
        }
    }

}
