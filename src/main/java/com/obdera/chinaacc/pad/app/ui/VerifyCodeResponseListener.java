/*
 * Handles the verify-code reply. It re-enables the button, then reads "code" and "codeVerify" from
 * the JSON body. Code "1" starts a 60-second VerifyCountDownTimer that locks the button and input,
 * stores the phone, the codeVerify value and a half-hour expiry through VerifyCodeDao so
 * isVerifyCodeValid can match them later, and confirms by toast. Codes "2", "-2" and any other
 * value show a message and relabel the button.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.obdera.chinaacc.pad.app.model.VerifyCode;
import com.obdera.chinaacc.pad.app.model.db.TimeUtil;
import com.obdera.chinaacc.pad.app.model.db.VerifyCodeDao;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.widget.ToastUtil;

import org.json.JSONObject;

/**
 * 手机验证码请求成功回调监听
 * 
 */
class VerifyCodeResponseListener implements Response.Listener<String> {

    private final RegisterDataController dataController;
    private final TextView codeView;
    private final EditText inputView;
    private final String phone;

    VerifyCodeResponseListener(RegisterDataController registerDataController, TextView codeView, EditText inputView, String phone) {
        dataController = registerDataController;
        this.codeView = codeView;
        this.inputView = inputView;
        this.phone = phone;
    }

    @Override
    public void onResponse(String s) {
        // Re-enabled first; on success the timer's first tick disables it again.
        codeView.setClickable(true);
        String result = "";
        String notifyKey = "";
        DebugMode.debug("request", s);
        // Parsing stops at the first missing key. A body that is not JSON leaves result as "" and
        // goes to the final failure branch; a body with "code" but no "codeVerify" keeps its code
        // with an empty notifyKey.
        try {
            JSONObject jsonObject = new JSONObject(s);
            result = jsonObject.getString("code");
            notifyKey = jsonObject.getString("codeVerify");

        } catch (Exception e) {
            e.printStackTrace();
            DebugMode.error(RegisterDataController.TAG, "JSONObject error");
        }
        if (result.equals("1")) {
            // The timer is an inner class of the controller, so it is created through
            // dataController and stored there.
            dataController.verifyTimer = dataController.new VerifyCountDownTimer(60000, 1000, codeView, inputView);
            dataController.verifyTimer.start();
            try {
                VerifyCode verifyCode = new VerifyCode();
                verifyCode.setPhoneNumber(phone);
                verifyCode.setVerifyCode(notifyKey);
                // The expiry is compared with TimeUtil.getCurrentTime() in isVerifyCodeValid.
                verifyCode.setPtime(TimeUtil.getHalfHourLater());
                VerifyCodeDao.saveVerifyCode(verifyCode);
            } catch (Exception e) {
                // A storage failure is only logged; the success toast below is still shown.
                DebugMode.error(RegisterDataController.TAG, e.toString());
            }
            ToastUtil.show(dataController.context, "验证码已成功发送到您的手机");
        } else if (result.equals("2")) {
            ToastUtil.show(dataController.context, "请求超时，请稍候再试");
            codeView.setText("重新获取验证码");
        } else if (result.equals("-2")) {
            ToastUtil.show(dataController.context, "手机号已经被绑定");
            codeView.setText("重新获取验证码");
        } else {
            ToastUtil.show(dataController.context, "验证码发送失败");
            codeView.setText("重新获取验证码");
        }
    }
}
