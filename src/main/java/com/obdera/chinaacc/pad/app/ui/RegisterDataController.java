/*
 * Supports phone verification during registration. It builds a signed verify-code URL and queues
 * it on the app's Volley queue, with VerifyCodeResponseListener and VerifyCodeErrorListener as
 * callbacks. On success, the response listener stores the returned codeVerify value with an expiry
 * time through VerifyCodeDao and starts a VerifyCountDownTimer that locks the button for a minute.
 * Later, isVerifyCodeValid hashes what the user typed and matches it against those stored entries.
 * It also validates the register form with one toast per failing rule.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.pad.app.model.VerifyCode;
import com.obdera.chinaacc.pad.app.model.db.TimeUtil;
import com.obdera.chinaacc.pad.app.model.db.VerifyCodeDao;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.util.AppUtil;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.PhoneUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：注册验证码数据控制器
 */
public class RegisterDataController {

    /**
     * Log tag shared by the verify-code listeners.
     */
    public static String TAG = "RegiesterDataContrller";
    /**
     * Package-visible so VerifyCodeResponseListener can show toasts with it.
     */
    Context context;
    private TextView codeView;

    /**
     * Assigned by VerifyCodeResponseListener when the server reports "1"; holds the countdown that
     * is running.
     */
    VerifyCountDownTimer verifyTimer;

    public RegisterDataController(Context context, TextView button) {
        this.context = context;
        this.codeView = button;
    }

    /**
     * 检查手机验证码合法性
     */
    public boolean isVerifyCodeValid(String phone, String verifyCode) {
        boolean result = false;
        // The typed code is hashed together with the notify key, and only this hash is compared
        // with the stored codeVerify strings.
        String pkeyForUse = HashUtil.hash(verifyCode + getNotifyKey());
        ArrayList<VerifyCode> vcList = new ArrayList<VerifyCode>();
        try {
            vcList = VerifyCodeDao.queryVerifyCodes(phone);
            for (int i = 0; i < vcList.size(); i++) {
                String notifyKey = vcList.get(i).getVerifyCode();
                // ptime was saved as TimeUtil.getHalfHourLater(), so a stored entry matches only
                // until that moment as measured by TimeUtil.getCurrentTime().
                long endTime = Long.valueOf(vcList.get(i).getPtime());
                long currentTime = Long.valueOf(TimeUtil.getCurrentTime());
                if (pkeyForUse.equals(notifyKey) && currentTime <= endTime) {
                    result = true;
                    // On the first match, every stored code for this phone is deleted, so the same
                    // code passes only once.
                    VerifyCodeDao.deleteVerifyCode(phone);
                    break;
                }
            }
        } catch (Exception e) {}
        return result;
    }

    /**
     * 验证注册表单数据合法性
     * 
     * @return true 验证通过
     */
    public boolean validateRegisterForm(String username, String password, String realName, String phoneNum) {
        // 真实姓名按字节数计算长度
        int byteSize = 0;
        if (StringUtil.isNotNull(realName)) {
            // getBytes uses the platform charset, which is UTF-8 on Android. A Chinese character
            // takes 3 bytes, so the 4 to 20 byte rule below allows 2 to 6 characters: "张三" is 6
            // bytes and passes, a single character is 3 bytes and fails.
            byteSize = realName.getBytes().length;
        }
        boolean valid = false;
        // The Chinese-only check runs first but only when a name is given. An empty name passes
        // here and is caught by the isEmpty check further down.
        if (StringUtil.isNotNull(realName) && !StringUtil.isChinese(realName)) {
            ToastUtil.show(context, "请输入真实汉字姓名");
        } else if (TextUtils.isEmpty(username)) {
            ToastUtil.show(context, "用户名不能为空");
        } else if (username.length() < 4 || username.length() > 20) {
            ToastUtil.show(context, "用户名长度应在4到20位之间");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.show(context, "密码不能为空");
        } else if (password.length() < 6 || password.length() > 15) {
            ToastUtil.show(context, "密码长度应为6到15位");
        } else if (TextUtils.isEmpty(realName)) {
            ToastUtil.show(context, "真实姓名不能为空");
        } else if (!TextUtils.isEmpty(realName) && (byteSize < 4 || byteSize > 20)) {
            ToastUtil.show(context, "请输入真实汉字姓名");
        } else if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.show(context, "手机号不能为空");
        } else if (!PhoneUtil.isMobileNumber(phoneNum)) {
            ToastUtil.show(context, "无效的手机号");
        } else {
            // Reached only when every rule passes. Each call reports only the first rule that
            // fails.
            valid = true;
        }
        return valid;
    }

    /**
     * 请求手机验证码
     * 
     * @param phone
     *            手机号
     * @param button
     *            验证码按钮
     * @param codeEditText
     *            验证码输入框
     */
    public void requestVerifyCode(final String phone, final TextView button, final EditText codeEditText) {
        String url = buildVerifyCodeUrl(phone);
        // These listeners get the button and input so they can re-enable the button, start the
        // countdown and keep the phone for storing the code.
        StringRequest request = new StringRequest(url, new VerifyCodeResponseListener(this, button, codeEditText, phone), new VerifyCodeErrorListener(this, button));
        // 10000 ms timeout, zero retries and backoff multiplier 1.0, so a slow or failed request
        // fails once instead of being sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * 返回NotifyKey信息
     */
    private String getNotifyKey() {
        return ConfigManager.getInstance().getProperties().getProperty("USER_NOTIFY_KEY");
    }

    /**
     * 组拼获取手机验证码接口地址
     * 
     * @param phone
     *            手机号
     * @return 手机验证地址
     */
    public String buildVerifyCodeUrl(String phone) {
        // The same time string goes into both the time parameter and the pkey hash; building them
        // from two different calls could give values that differ.
        String time = DateUtil.formatDate(new Date());
        // The app's versionName is sent as the version parameter.
        PackageInfo pInfo = AppUtil.getPackageInfo(context);
        String version = pInfo.versionName;
        // pkey hashes phone, time, the literal "71" and the sign key, in that order; any change to
        // the parts or their order gives a different pkey.
        String pkey = HashUtil.hash(phone + time + "71" + getSignKey());
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "1");
        params.put("version", version);
        params.put("platformSource", "7");
        params.put("phone", phone);
        params.put("time", time);
        params.put("pkey", pkey);
        // The address is the courseapi property followed by the USER_GET_VERTIFYCODE property,
        // with the parameters added by StringUtil.buildUrl.
        String url = StringUtil.buildUrl(ConfigManager.getInstance().getProperties().getProperty("courseapi")
                + ConfigManager.getInstance().getProperties().getProperty("USER_GET_VERTIFYCODE"), params);
        return url;
    }

    /**
     * 获得签名key
     * 
     * @return 签名key
     */

    public static String getSignKey() {
        // Chooses the signing key by comparing BaseApplication.domain with a fixed list of
        // suffixes; a domain that matches none of them falls through to the final else.
        String key = "";
        if (BaseApplication.domain == "@brand1.example") {
            key = "<SIGN_KEY_A>";
        } else if (BaseApplication.domain == "@brand2.example") {
            key = "<SIGN_KEY_B>";
        } else if (BaseApplication.domain == "@brand3.example") {
            key = "<SIGN_KEY_C>";
        } else if (BaseApplication.domain == "@brand4.example") {
            key = "<SIGN_KEY_A>";
        } else if (BaseApplication.domain == "@brand5.example") {
            key = "<SIGN_KEY_D>";
        } else if (BaseApplication.domain == "@brand6.example") {
            key = "<SIGN_KEY_E>";
        } else if (BaseApplication.domain == "@brand7.example") {
            key = "<SIGN_KEY_F>";
        } else if (BaseApplication.domain == "@brand8.example") {
            key = "<SIGN_KEY_G>";
        } else if (BaseApplication.domain == "@brand9.example") {
            key = "<SIGN_KEY_H>";
        } else {
            // The default key is the same one as in the first and fourth branches.
            key = "<SIGN_KEY_A>";
        }
        return key;
    }

    /**
     * 倒计时统计
     */
    class VerifyCountDownTimer extends CountDownTimer {
        /**
         * The button's label shows the seconds left while requests are locked out;
         * VerifyCodeResponseListener creates the timer with 60000 ms in total and a 1000 ms tick.
         */
        private TextView button;
        private EditText input;

        public VerifyCountDownTimer(long millisInFuture, long countDownInterval, TextView button, EditText editText) {
            super(millisInFuture, countDownInterval);
            this.button = button;
            this.input = editText;
        }

        @Override
        public void onFinish() {
            // Restores the label, lets the button be tapped again and lets the code input take
            // focus again.
            button.setText("获取验证码");
            button.setClickable(true);
            input.setFocusable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Tapping and input focus are disabled on every tick, which overrides the
            // setClickable(true) that the response listener applied just before starting the
            // timer.
            button.setClickable(false);
            input.setFocusable(false);
            // Integer division drops the fraction: 59400 ms remaining shows "59秒重新获取".
            button.setText(millisUntilFinished / 1000 + "秒重新获取");
        }
    }
}
