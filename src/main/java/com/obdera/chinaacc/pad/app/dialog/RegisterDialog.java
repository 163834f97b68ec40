/*
 * Registration dialog that collects a user name, password, real name, phone number and
 * verification code, then runs a register-then-login sequence. Submit validates the input and
 * sends one of two register requests, chosen by the application domain; a success reply calls
 * performLogin, whose reply reaches onLoginSuccess or showFailure. On success the user is written
 * to the session, the local database and the settings, sync and push tags are started, and after a
 * delay the handler dismisses the dialog and reports code 1 with the item. Three layers, form,
 * loading and success, are toggled, and the helper listener classes read the package-private
 * fields directly.
 */
package com.obdera.chinaacc.pad.app.dialog;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.config.AppPaths;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.app.db.UserDao;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.sync.SyncService;
import com.obdera.chinaacc.pad.app.ui.RegisterDataController;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.crypto.CryptoUtil;
import com.obdera.frame.jpush.util.JPushUtil;
import com.obdera.frame.util.AppUtil;
import com.obdera.frame.request.MemberRegisterRequest;
import com.obdera.frame.request.RegisterRequest;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.util.PhoneUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.util.ViewUtil;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 注册对话框
 */
public class RegisterDialog extends Dialog {

    EditText userNameInput;
    EditText passwordInput;
    EditText realNameInput;
    EditText phoneInput;
    EditText verifyCodeInput;

    private View loginLayer;
    private View loadingLayer;
    private View successLayer;
    /**
     * The view that the show animation rotates; FlipAnimationListener reads it.
     */
    View flipView;
    /**
     * Result receiver shared with the helper listeners; it stays null with the one-argument
     * constructor, and each call on it is guarded by a null check.
     */
    LoginDialog.OnResultListener callback;
    private TextView errorText;
    TextView verifyButton;
    /**
     * Issues and checks verification codes; it is built with the same error view the dialog uses.
     */
    RegisterDataController verifyHelper;

    /**
     * Listeners are created during field initialisation, before the constructor body runs, so they
     * exist when the views are wired below.
     */
    private View.OnClickListener closeListener = new CloseClickListener(this);

    private View.OnClickListener backListener = new LoginSwitchClickListener(this);

    private View.OnClickListener submitListener = new SubmitClickListener(this);

    /**
     * 验证码Button的监听器
     */
    private View.OnClickListener verifyListener = new VerifyClickListener(this);

    private OnShowListener showListener = new FlipAnimationListener(this);

    /**
     * A Handler created on the constructing thread, so the delayed close posted in onLoginSuccess
     * runs on that thread.
     */
    private Handler messageHandler = new RegisterMessageHandler(this);

    public RegisterDialog(Context context) {
        super(context, R.style.dialog_login);
        // The back key cannot dismiss the dialog; the close and back buttons and the delayed
        // success message are the paths that dismiss it.
        this.setCancelable(false);
        this.setContentView(R.layout.dialog_register);

        this.flipView = this.findViewById(R.id.main);

        View back = this.findViewById(R.id.left);
        back.setOnClickListener(this.backListener);

        TextView title = (TextView) this.findViewById(R.id.title);
        title.setText("注册新用户");

        View close = this.findViewById(R.id.right);
        // Enlarges the close button's touch target so it is easier to hit.
        ViewUtil.expandTouchArea(close, 0, 0, 100, 0);
        close.setOnClickListener(this.closeListener);

        this.userNameInput = (EditText) this.findViewById(R.id.etUserName);
        this.passwordInput = (EditText) this.findViewById(R.id.etPwd);
        this.realNameInput = (EditText) this.findViewById(R.id.etRealName);
        this.phoneInput = (EditText) this.findViewById(R.id.etPhone);
        this.verifyCodeInput = (EditText) this.findViewById(R.id.etVertify);
        this.userNameInput.requestFocus();

        View submit = this.findViewById(R.id.btn);
        submit.setOnClickListener(this.submitListener);

        this.errorText = (TextView) this.findViewById(R.id.tvError);
        this.loginLayer = this.findViewById(R.id.layerLogin);
        this.loadingLayer = this.findViewById(R.id.layerLoading);
        this.successLayer = this.findViewById(R.id.layerSuccess);

        this.verifyButton = (TextView) this.findViewById(R.id.btVertify);
        this.verifyButton.setOnClickListener(this.verifyListener);

        // The flip uses property animation, available from API 11, so older devices show the
        // dialog without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setOnShowListener(this.showListener);
        }
        // Created last so that it receives the error view already looked up above.
        this.verifyHelper = new RegisterDataController(this.getContext(), this.errorText);
    }

    public RegisterDialog(Context context, LoginDialog.OnResultListener callback) {
        this(context);
        this.callback = callback;
    }

    /**
     * 发出注册的异步请求
     * 
     * @param username
     */
    protected void register(String username, String password, String realName, String phoneNum) {
        Response.Listener<ContentValues> responseListener = null;
        Response.ErrorListener errorListener = null;
        Request<?> request = null;
        // The application's domain selects the request type and its listener pair; both branches
        // end with the same retry policy and queue.
        if (BaseApplication.domain.equals("@school.example")) {
            errorListener = new RegisterErrorListener(this);
            responseListener = new RegisterResponseListener(this, username, phoneNum, password);
            request = new MemberRegisterRequest(this.getContext(), "", username, password, realName, phoneNum, "7",
                    errorListener, responseListener);
        } else {
            errorListener = new RegisterNetworkErrorListener(this);
            responseListener = new RegisterResponseListener2(this, username, phoneNum, password);
            request = new RegisterRequest(this.getContext(), username, password, realName, phoneNum,
                    errorListener, responseListener);
        }

        // A 10-second timeout, zero retries and a backoff multiplier of 1, so a timed-out register
        // request is not sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * 验证输入
     * 
     * @param username
     * @param password
     * @return
     */
    protected boolean validateInput(String username, String password, String realName, String phoneNum, String vertify) {
        // 获取真实姓名的字节长度
        int realLength = 0;
        // This is the byte length in the platform charset. Under UTF-8 a common Chinese character
        // takes 3 bytes, so a 2-character name gives 6 and passes the 4-to-20 check below, while 1
        // character gives 3 and 7 characters give 21, and both fail.
        if (StringUtil.isNotEmpty(realName)) {
            realLength = realName.getBytes().length;
        }
        // Checks run in this order and stop at the first failure, which sets the message and, for
        // most fields, moves the focus; a wrong verification code leaves the focus where it is.
        if (StringUtil.isNotEmpty(realName) && !StringUtil.isChinese(realName)) {
            this.showError("请输入真实汉字姓名");
            this.realNameInput.requestFocus();
        } else if (TextUtils.isEmpty(username)) {
            this.showError("用户名不能为空");
            this.userNameInput.requestFocus();
        } else if (username.length() < 4 || username.length() > 20) {
            this.showError("用户名长度应在4到20位之间");
            this.userNameInput.requestFocus();
        } else if (TextUtils.isEmpty(password)) {
            this.showError("密码不能为空");
            this.passwordInput.requestFocus();
        } else if (password.length() < 6 || password.length() > 15) {
            this.showError("密码长度应为6到15位");
            this.passwordInput.requestFocus();
        } else if (TextUtils.isEmpty(realName)) {
            this.showError("真实姓名不能为空");
            this.realNameInput.requestFocus();
        } else if (!TextUtils.isEmpty(realName)
                && (realLength < 4 || realLength > 20)) {
            this.showError("请输入真实汉字姓名");
            this.realNameInput.requestFocus();
        } else if (TextUtils.isEmpty(phoneNum)) {
            this.showError("手机号不能为空");
            this.phoneInput.requestFocus();
        } else if (TextUtils.isEmpty(vertify)) {
            this.showError("验证码不能为空");
            this.verifyCodeInput.requestFocus();
        } else if (!this.verifyHelper.isVerifyCodeValid(phoneNum, vertify)) {
            this.showError("验证码输入错误");
        } else if (!PhoneUtil.isMobileNumber(phoneNum)) {
            this.showError("无效的手机号");
            this.phoneInput.requestFocus();
        } else {
            // Only this final branch returns true; every error branch falls through to false.
            return true;
        }
        return false;
    }

    /**
     * 显示错误提示信息
     * 
     * @param msg
     */
    protected void showError(String msg) {
        this.errorText.setText(msg);
        this.errorText.setVisibility(View.VISIBLE);
    }

    /**
     * 显示注册成功
     */
    protected void showSuccess() {
        this.successLayer.setVisibility(View.VISIBLE);
        this.loginLayer.setVisibility(View.INVISIBLE);
        this.loadingLayer.setVisibility(View.GONE);
    }

    /**
     * 显示加载状态
     */
    protected void showLoading() {
        this.loginLayer.setVisibility(View.INVISIBLE);
        this.loadingLayer.setVisibility(View.VISIBLE);
        this.successLayer.setVisibility(View.GONE);
    }

    /**
     * 显示注册表单
     */
    protected void showForm() {
        this.loginLayer.setVisibility(View.VISIBLE);
        this.loadingLayer.setVisibility(View.GONE);
        this.successLayer.setVisibility(View.GONE);
    }

    /**
     * 执行登录
     * 
     * @param username
     * @param password
     */
    protected void performLogin(String username, String password) {
        String url = LoginUtils.requestLogin(username, password, this.getContext());
        StringRequest request = new StringRequest(url, new LoginAfterRegisterListener(this, password),
                new NetworkErrorListener(this));
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * 显示登录失败信息
     * 
     * @param message
     */
    final void showFailure(String message) {
        // Returns to the form first, since the loading layer is visible while a request is out;
        // the callback then receives -1 and no item.
        this.showForm();
        this.showError(message);
        if (this.callback != null) {
            this.callback.onResult(-1, null);
        }
    }

    /**
     * 显示登录成功信息
     * 
     * @param item
     */
    void onLoginSuccess(DialogItem item) {
        // Calling showForm then showSuccess leaves the success layer visible, the form invisible
        // and the loading layer gone.
        this.showForm();
        this.showSuccess();
        this.saveLoginInfo(item);
        // 延迟关闭此对话框
        Message message = Message.obtain();
        message.obj = item;
        message.what = 1;
        // After 1.3 seconds RegisterMessageHandler dismisses the dialog and passes the item to the
        // callback with code 1; the session was already saved above, before that delay.
        this.messageHandler.sendMessageDelayed(message, 1300L);
    }

    /**
     * 保存登录信息
     * 
     * @param item
     */
    private void saveLoginInfo(DialogItem item) {
        // A null item is ignored entirely.
        if (item != null) {
            // Session values are written first because setCurrentUid and saveAccountLocally read
            // the uid back from UserSession.
            UserSession.setUid(String.valueOf(item.uid));
            UserSession.setUserName(item.userName);
            UserSession.setSid(item.sid);
            UserSession.setLoggedIn(true);
            try {
                // 头像保存失败不影响登录
                AppSettings.getInstance().saveUserIcon(String.valueOf(item.uid), item.iconUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppSettings.getInstance().setCurrentUid(UserSession.getUid());
            // 保存用户名密码到数据库
            this.saveAccountLocally(String.valueOf(item.uid), item.userName, item.password);
            // Sync starts only when a network is available; otherwise it is skipped, and nothing
            // here retries it.
            if (NetworkUtil.isNetworkAvailable(this.getContext())) {
                // 有网络的时候
                Intent intent = new Intent(this.getContext(), SyncService.class);
                this.getContext().startService(intent);
            }
            this.setPushTags(String.valueOf(item.uid));
        }
    }

    /**
     * 将用户名密码保存到数据库
     * 
     * @param uid
     * @param username
     * @param password
     */
    private void saveAccountLocally(String uid, String username, String password) {
        UserDao dao = new UserDao(this.getContext());
        // Existence is checked with the session uid, which saveLoginInfo has just set to the same
        // value as uid.
        boolean extent = dao.userExists(UserSession.getUid());
        String key = AppPaths.encryptKey;
        try {
            // An existing row only gets its password replaced, and a new row is inserted with the
            // name and password; either way the password is stored encrypted with the key from
            // AppPaths.
            if (extent) {
                // 更新学员密码
                dao.updateUserPassword(uid, CryptoUtil.encrypt(key, password));
            } else {
                // 插入学员数据
                dao.insertUser(uid, username, CryptoUtil.encrypt(key, password));
            }
            // 保存登录的当前时间
            String lasttime = DateUtil.format(new Date());
            // The login time is stamped after either branch; an exception in any of these steps is
            // printed and the login continues.
            dao.updateLastLoginTime(lasttime, uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 向推送服务器注册用户tag
     * 
     * @param userTag
     *            用户id
     */
    protected void setPushTags(String userTag) {
        // An empty uid skips push registration. Otherwise the uid becomes the alias and a single
        // tag holds the version code; for example, version code 25 gives VersionCode_25.
        if (!TextUtils.isEmpty(userTag)) {
            Set<String> tagSet = new HashSet<String>();
            tagSet.add(String.format("VersionCode_%d",
                    Integer.valueOf(AppUtil.getVersionCode(this.getContext()))));
            JPushUtil.getInstance().setAliasAndTags(this.getContext(), userTag, tagSet);
        }
    }
}
