/*
 * Handles the login reply that follows a successful registration. It parses the JSON body, and on
 * code 0 attaches the typed password and passes the user to the dialog's success path; otherwise
 * it shows a failure message picked from the code.
 */
package com.obdera.chinaacc.pad.app.dialog;

import android.util.Log;

import com.android.volley.Response;

/**
 * 注册以后自动登录时的回调监听器
 */
class LoginAfterRegisterListener implements Response.Listener<String> {

    final RegisterDialog dialog;
    final String password;

    LoginAfterRegisterListener(RegisterDialog dialog, String password) {
        this.dialog = dialog;
        this.password = password;
    }

    @Override
    public void onResponse(String json) {
        // 响应中含有会话信息，不记录其内容
        Log.v("RegisterDialog", "login response received");
        DialogItem item = LoginUtils.parseLoginJson(json);
        if (item != null) {
            if (item.code == 0) {
                // parseLoginJson never fills the password, so the one typed in the form is carried
                // over for local storage.
                item.password = this.password;
                this.dialog.onLoginSuccess(item);
            } else if (item.code == -4) {
                this.dialog.showFailure("用户名或者密码错误");
            } else if (item.code == -12) {
                this.dialog.showFailure("该账号在过多设备登录");
            } else {
                this.dialog.showFailure(item.message);
            }
        } else {
            // A null item means the body was empty or not valid JSON.
            this.dialog.showFailure("登录失败");
        }
    }
}
