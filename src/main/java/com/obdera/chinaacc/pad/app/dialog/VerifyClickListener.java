/*
 * Requests a verification code for the entered phone number, but only after the helper's form
 * check passes on the other fields and a network is available.
 */
package com.obdera.chinaacc.pad.app.dialog;

import android.view.View;

import com.obdera.frame.util.NetworkUtil;

class VerifyClickListener implements View.OnClickListener {

    final RegisterDialog dialog;

    VerifyClickListener(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String phoneNum = this.dialog.phoneInput.getText().toString().trim();
        String username = this.dialog.userNameInput.getText().toString().trim();
        String password = this.dialog.passwordInput.getText().toString().trim();
        String realname = this.dialog.realNameInput.getText().toString().trim();

        if (this.dialog.verifyHelper.validateRegisterForm(username, password, realname, phoneNum)) {
            if (NetworkUtil.isNetworkAvailable(this.dialog.getContext())) {
                // The button is disabled and relabelled before the request; nothing here enables
                // it again, and requestVerifyCode receives it together with the code input.
                this.dialog.verifyButton.setClickable(false);
                this.dialog.verifyButton.setText("正在获取...");
                this.dialog.verifyHelper.requestVerifyCode(phoneNum, this.dialog.verifyButton,
                        this.dialog.verifyCodeInput);
            } else {
                // Without a network the button stays enabled and only the error is shown.
                this.dialog.showError("未连接网络");
            }
        }
    }
}
