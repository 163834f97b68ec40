/*
 * Handles the server reply to a registration request. A status of "0" records the new uid with
 * RegisterTracker, reports the registration info, then logs in with the stored code and password.
 * Any other status returns the dialog to its form and shows the error message matching that
 * status.
 */
package com.obdera.chinaacc.pad.app.dialog;

import android.content.ContentValues;

import com.android.volley.Response;
import com.obdera.frame.analysis.RegisterTracker;
import com.obdera.frame.log.DebugMode;

class RegisterResponseListener2 implements Response.Listener<ContentValues> {

    final RegisterDialog dialog;
    final String userName;
    final String password;
    final String code;

    /**
     * The parameter order puts code before userName, which differs from the field order, so
     * callers must pass them in that order.
     */
    RegisterResponseListener2(RegisterDialog dialog, String code,
                                      String userName, String password) {
        this.dialog = dialog;
        this.code = code;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void onResponse(ContentValues values) {
        // This local variable shadows the field: the reply's status comes from the "code" key,
        // while this.code is the value given at construction.
        String code = (String) values.get("code");
        if ("0".equals(code)) {
            new RegisterTracker(dialog.getContext())
                    .trackRegister((String) values.get("uid"), this.code);
            // A failure while collecting the register info is only logged, so the login below
            // still runs.
            try {
                LoginUtils.collectRegisterInfo((String) values.get("uid"), userName, this.code);
            } catch (Exception e) {
                DebugMode.logError("RegisterDialog", e.toString());
            }
            dialog.performLogin(this.code, password);
        } else if ("-1".equals(code)) {
            dialog.showForm();
            dialog.showError("学员代码认证错误");
        } else if ("-2".equals(code)) {
            dialog.showForm();
            dialog.showError("学员代码已存在，请更换学员代码");
        } else if ("2".equals(code)) {
            dialog.showForm();
            dialog.showError("真实姓名不能有敏感词,请重新输入");
        } else {
            dialog.showForm();
            dialog.showError("网络错误");
        }
    }
}
