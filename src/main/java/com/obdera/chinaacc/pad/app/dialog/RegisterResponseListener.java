/*
 * Reacts to the member register reply. On code "0" it reports the new uid for statistics and
 * collection, then starts an automatic login with the same credentials; any other code returns to
 * the form with a message chosen by that code.
 */
package com.obdera.chinaacc.pad.app.dialog;

import android.content.ContentValues;

import com.android.volley.Response;
import com.obdera.frame.analysis.StatisticsReporter;
import com.obdera.frame.log.DebugMode;

/**
 * 注册过程中的网络请求回调监听器
 */
class RegisterResponseListener implements Response.Listener<ContentValues> {

    final RegisterDialog dialog;
    final String username;
    final String password;
    final String phone;

    RegisterResponseListener(RegisterDialog dialog, String username, String phone, String password) {
        this.dialog = dialog;
        this.username = username;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void onResponse(ContentValues values) {
        String code = (String) values.get("code");
        if ("0".equals(code)) {
            new StatisticsReporter(this.dialog.getContext())
                    .reportRegister((String) values.get("uid"), this.username);
            try {
                LoginUtils.collectRegisterInfo((String) values.get("uid"), this.phone, this.username);
            } catch (Exception e) {
                DebugMode.error("RegisterDialog", e.toString());
            }

            // The loading layer stays visible here; the login listeners later move the dialog to
            // the success layer or back to the form.
            this.dialog.performLogin(this.username, this.password);
        }
        else if ("-1".equals(code)) {
            this.dialog.showForm();
            this.dialog.showError("学员代码认证错误");
        }
        else if ("-2".equals(code)) {
            this.dialog.showForm();
            this.dialog.showError("学员代码已存在，请更换学员代码");
        }
        else if ("2".equals(code)) {
            this.dialog.showForm();
            this.dialog.showError("真实姓名不能有敏感词,请重新输入");
        }
        else {
            this.dialog.showForm();
            this.dialog.showError("网络错误");
        }
    }
}
