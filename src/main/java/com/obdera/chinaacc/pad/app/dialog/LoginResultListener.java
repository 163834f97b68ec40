/*
 * Turns a login result delivered as ContentValues into a call on the login dialog: onLoginSuccess
 * with the parsed item and the entered password, or onLoginFailed with a message. The string code
 * in the values picks the branch first; when it is neither "0" nor "-12", the parsed item's
 * integer code decides. Any exception while parsing ends in a generic failure, and the code is
 * logged last in every case.
 */
package com.obdera.chinaacc.pad.app.dialog;

import android.content.ContentValues;

import com.android.volley.Response;
import com.obdera.frame.log.DebugMode;

/**
 * 用于处理用户登录弹出框的登录结果，及操作。
 */
class LoginResultListener implements Response.Listener<ContentValues> {
    final LoginDialog loginDialog;
    final String password;

    LoginResultListener(LoginDialog dialog, String password) {
        loginDialog = dialog;
        this.password = password;
    }

    @Override
    public void onResponse(ContentValues values) {
        if (values != null) {
            String code = (String) values.get("code");
            try {
                DialogItem mod = LoginUtils.parseLoginValues(values);
                if (mod != null) {
                    mod.password = password;
                    // The raw string code is checked first, and the item's own code, which may
                    // come from the result JSON, is used only for other values. Example: code "-4"
                    // falls through to mod.code == -4 and reports a wrong user name or password.
                    if ("0".equals(code)) {
                        loginDialog.onLoginSuccess(mod);
                    } else if ("-12".equalsIgnoreCase(code)) {
                        loginDialog.onLoginFailed("该账号在过多设备登录");
                    } else {
                        if (mod == null) {
                            loginDialog.onLoginFailed("登录失败");
                        } else {
                            if (mod.code == 0) {
                                mod.password = password;
                                loginDialog.onLoginSuccess(mod);
                            } else if (mod.code == -4) {
                                loginDialog.onLoginFailed("用户名或者密码错误");
                            } else if (mod.code == -12) {
                                loginDialog.onLoginFailed("该账号在过多设备登录");
                            } else if (mod.code == -18) {
                                loginDialog.onLoginFailed("该设备已经被注销，不能再次使用。");
                            } else {
                                loginDialog.onLoginFailed("登录失败");
                            }
                        }
                    }
                } else {
                    loginDialog.onLoginFailed("登录失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                DebugMode.error(loginDialog.logTag, e.toString());
                loginDialog.onLoginFailed("登录失败");
            }
        } else {
            loginDialog.onLoginFailed("登录失败");
        }
        // 只记录返回码，不记录会话信息
        DebugMode.info(loginDialog.logTag, "code is " + (values != null ? values.get("code") : null));
    }
}
