/*
 * Checks the register form in a fixed order: username, password, phone, real name. Each value is
 * stored on the activity as it is read. The first failure puts focus on that field and shows a
 * tip. When all checks pass, the keyboard is hidden and the activity's doRegister is called.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.view.View;

import com.obdera.chinaacc.pad.R;
import com.obdera.frame.util.PhoneUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.widget.ToastUtil;

/**
 * 提交按钮监听
 */
class SubmitClickListener implements View.OnClickListener {

    private final RegisterActivity activity;

    SubmitClickListener(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void onClick(View v) {
        // The tip is hidden at the start so a message from an earlier tap does not stay on screen.
        activity. tipLayout.setVisibility(View.INVISIBLE);
        // accountName is also read by the register response listeners.
        activity. accountName = activity. userNameEditText.getText().toString();
        // hasPendingCheck is set by UsernameConflictListener when the name is taken, and cleared
        // by UsernameFocusListener when the field gains focus again.
        if (activity. hasPendingCheck) {
            ToastUtil.show(activity.context, R.string.register_error_word);
        } else if (activity. accountName == null || activity. accountName.equals("")) {
            activity. userNameEditText.requestFocus();
            activity. tipLayout.setVisibility(View.VISIBLE);
            activity. tipText.setText(R.string.please_input_username);
        } else if (activity. accountName.length() < 4 || activity. accountName.length() > 20) {
            activity. userNameEditText.requestFocus();
            activity. tipLayout.setVisibility(View.VISIBLE);
            activity. tipText.setText(R.string.register_username_error);
        } else {

            // The password is read only after the username passes, so activity.password keeps its
            // earlier value when an earlier check fails.
            activity. password = activity. passwordEditText.getText().toString();
            if (activity. password == null || activity. password.equals("")) {
                activity. passwordEditText.requestFocus();
                activity. tipLayout.setVisibility(View.VISIBLE);
                activity. tipText.setText(R.string.please_input_psw);
            } else if (activity. password.length() < 6 || activity. password.length() > 15) {
                activity. passwordEditText.requestFocus();
                activity. tipLayout.setVisibility(View.VISIBLE);
                activity. tipText.setText(R.string.register_password_error);
            } else {
                activity. phoneNumber = activity. phoneEditText.getText().toString();
                if (activity. phoneNumber == null || activity. phoneNumber.equals("")) {
                    activity. phoneEditText.requestFocus();
                    activity. tipLayout.setVisibility(View.VISIBLE);
                    activity. tipText.setText(R.string.please_input_phone);
                } else if (!PhoneUtil.isMobileNumber(activity. phoneNumber)) {
                    activity. phoneEditText.requestFocus();
                    activity. tipLayout.setVisibility(View.VISIBLE);
                    activity. tipText.setText(R.string.please_input_phonecode);
                } else {
                    activity. realName = activity. realNameEditText.getText().toString();
                    int byteSize = 0;
                    // 真实姓名按字节数计算长度
                    if (StringUtil.isNotNull(activity. realName)) {
                        // Length is counted in UTF-8 bytes: one Chinese character (3 bytes) fails,
                        // two (6) pass, seven (21) fail. "abcd" (4) passes, because no
                        // Chinese-only check is made here.
                        byteSize = activity. realName.getBytes().length;
                    }
                    if (activity. realName == null || activity. realName.equals("") || byteSize < 4 || byteSize > 20) {
                        activity. realNameEditText.requestFocus();
                        activity. tipLayout.setVisibility(View.VISIBLE);
                        activity. tipText.setText(R.string.please_input_realname);
                    } else {
                        // The keyboard is hidden before the register request begins.
                        activity. hideKeyboard(v.getWindowToken());
                        activity. doRegister();
                    }

                }
            }
        }
    }

}
