/*
 * Swaps the registration dialog for a new login dialog and passes on the same result callback, so
 * the caller still receives the final outcome.
 */
package com.obdera.chinaacc.pad.app.dialog;

import android.view.View;

/**
 * 返回登录按钮监听器
 */
class LoginSwitchClickListener implements View.OnClickListener {
    final RegisterDialog dialog;

    LoginSwitchClickListener(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        LoginDialog dialog = new LoginDialog(this.dialog.getContext(), this.dialog.callback);
        dialog.show();
    }
}
