/*
 * Reads and trims the five form fields and validates them through the dialog; only with a network
 * connection does it switch to the loading layer and send the register request.
 */
package com.obdera.chinaacc.pad.app.dialog;

import android.view.View;

import com.obdera.frame.util.NetworkUtil;

/**
 * 提交按钮监听器
 */
class SubmitClickListener implements View.OnClickListener {

    final RegisterDialog dialog;

    SubmitClickListener(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String username = this.dialog.userNameInput.getText().toString().trim();
        String password = this.dialog.passwordInput.getText().toString().trim();
        String realName = this.dialog.realNameInput.getText().toString().trim();
        String phoneNum = this.dialog.phoneInput.getText().toString().trim();
        String vertify = this.dialog.verifyCodeInput.getText().toString().trim();
        // Validation shows its own message on failure, so nothing more is done here.
        if (this.dialog.validateInput(username, password, realName, phoneNum, vertify)) {
            if (NetworkUtil.isNetworkAvailable(this.dialog.getContext())) {
                // The loading layer is shown before the request is queued; the form is then
                // invisible, so it cannot be submitted again while the request is pending.
                this.dialog.showLoading();
                this.dialog.register(username, password, realName, phoneNum);
            } else {
                this.dialog.showError("未连接网络");
            }
        }
    }
}
