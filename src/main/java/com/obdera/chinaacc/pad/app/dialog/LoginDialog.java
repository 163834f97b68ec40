/*
 * A login dialog that checks user name and password online when a network is available and
 * otherwise against locally stored encrypted credentials. Small listener classes hold a
 * back-reference and call the package-private methods attemptLogin, onLoginFailed and dismiss. On
 * success the session, settings and local user table are updated, a sync service and push alias
 * are set up, and a delayed message to DismissHandler closes the dialog. Outcomes reach the
 * OnResultListener as 1 for success, 0 for cancel and -1 for failure.
 */
package com.obdera.chinaacc.pad.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.config.AppPaths;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.app.db.UserDao;
import com.obdera.chinaacc.pad.app.model.User;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.sync.SyncService;
import com.obdera.chinaacc.pad.app.ui.ModelApplication;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.analysis.AnalysisThread;
import com.obdera.frame.crypto.CryptoUtil;
import com.obdera.frame.util.AppUtil;
import com.obdera.frame.jpush.util.JPushUtil;
import com.obdera.frame.request.LoginRequest;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.util.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LoginDialog extends Dialog {

	protected String logTag = "LoginDialog";

	/**
	 * Each helper listener keeps this dialog so that it can call back into it; they are built as
	 * field initializers, before the constructor body runs.
	 */
	private View.OnClickListener loginClickListener = new LoginClickListener(
			this);
	private View.OnClickListener cancelClickListener = new CancelClickListener(
			this);
	private View.OnClickListener registerClickListener = new RegisterClickListener(
			this);
	/**
	 * Receives the delayed success message posted by onLoginSuccess and performs the dismissal.
	 */
	private Handler handler = new DismissHandler(this);
	private TextView.OnEditorActionListener editorActionListener = new EditorActionListener(
			this);
	private OnShowListener showListener = new ShowAnimationListener(this);
	protected DialogListener defaultListener = new NoOpListener(this);

	/**
	 * Package-private so that ShowAnimationListener can rotate it.
	 */
	View contentView;

	// 控件
	private ImageView avatarView;
	private EditText userNameInput, passwordInput;
	private Button loginButton, registerButton;
	private TextView errorText;
	private View loginLayer, loadingLayer, successLayer;
	/**
	 * Read directly by the cancel, dismiss and register helpers; it may be null, and every caller
	 * checks for that.
	 */
	OnResultListener resultListener;

	public LoginDialog(Context context) {
		this(context, null);
	}

	/**
	 * setCancelable(false) blocks back-key dismissal, so the cancel button, a success or the
	 * switch to registering are the ways the dialog closes here.
	 */
	public LoginDialog(Context context, OnResultListener resultListener) {
		super(context, R.style.dialog_login);

		// 布局文件
		setCancelable(false);
		setContentView(R.layout.dialog_login);

		findViewById(R.id.left).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title)).setText("登录移动课堂");

		View cancel = findViewById(R.id.right);
		// Enlarges the cancel view's touch area by 100 on one side so that it is easier to hit.
		ViewUtil.expandTouchArea(cancel, 0, 0, 100, 0);
		cancel.setOnClickListener(cancelClickListener);

		contentView = findViewById(R.id.main);
		avatarView = (ImageView) findViewById(R.id.ivIcon);

		userNameInput = (EditText) findViewById(R.id.etUserName);
		passwordInput = (EditText) findViewById(R.id.etPwd);
		loginButton = (Button) findViewById(R.id.btnLogin);
		registerButton = (Button) findViewById(R.id.btnRegister);
		errorText = (TextView) findViewById(R.id.tvError);
		loginLayer = findViewById(R.id.layerLogin);
		loadingLayer = findViewById(R.id.layerLoading);
		successLayer = findViewById(R.id.layerSuccess);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		getWindow().setAttributes(params);

		// ObjectAnimator needs API 11, so the show animation is attached only from that level up.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			setOnShowListener(showListener);
		}

		passwordInput.setOnEditorActionListener(editorActionListener);
		loginButton.setOnClickListener(loginClickListener);
		registerButton.setOnClickListener(registerClickListener);

		this.resultListener = resultListener;

	}

	/**
	 * Scans every stored user and decrypts each password with the key from AppPaths; entries that
	 * fail to decrypt are logged and skipped. A match needs both the name and the decrypted
	 * password to be equal.
	 */
	protected void loginLocally(String userName, String pwd) {

		UserDao dao = new UserDao(getContext());
		List<User> list = dao.listUsers();

		boolean isExist = false;
		User user = null;
		String localPwd = "";
		if (list != null) {
			for (User u : list) {
				user = u;
				try {
					localPwd = CryptoUtil.decrypt(
							AppPaths.encryptKey, u.getPassword());
				} catch (Exception e) {
					Log.e(logTag, e.toString());
					continue;
				}
				if (u.getUserName().equals(userName) && localPwd.equals(pwd)) {
					isExist = true;
					break;
				}
			}

			// user still holds the matched entry here, because the loop breaks as soon as isExist
			// becomes true.
			if (isExist) {

				DialogItem item = new DialogItem();
				item.uid = Integer.valueOf(user.getUid());
				item.userName = user.getUserName();
				onLoginSuccess(item);

			} else {
				onLoginFailed("登录失败");
			}
		} else {
			onLoginFailed("登录失败");
		}

	}

	protected void showError(String msg) {
		errorText.setText(msg);
		errorText.setVisibility(View.VISIBLE);
	}

	/**
	 * Both parameters are final because the result listener is created with the password, which is
	 * needed later for saving.
	 */
	protected void loginOnline(final String userName, final String pwd) {

		// Uses the application's shared Volley queue. The outcome arrives in LoginResultListener,
		// and network errors go to VolleyErrorListener.
		LoginUtils.requestLogin(userName, pwd, getContext());

		LoginRequest request = new LoginRequest(getContext(), userName,
				pwd, new VolleyErrorListener(this),
				new LoginResultListener(this, pwd));

		BaseApplication.getInstance().addToRequestQueue(request);
	}

	/**
	 * A null or empty URL leaves the avatar unchanged. The image loader is set up with its default
	 * configuration the first time it is used.
	 */
	protected void loadAvatar(String url) {
		if (!TextUtils.isEmpty(url)) {
			if (!ImageLoader.getInstance().isInited()) {
				ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(getContext());
				ImageLoader.getInstance().init(config);
			}
			ImageLoader.getInstance().displayImage(url, avatarView);
		}
	}

	/**
	 * The three layer methods each make one layer visible and hide the other two. The login layer
	 * uses INVISIBLE instead of GONE, so it keeps its space.
	 */
	protected void showSuccessLayer() {
		successLayer.setVisibility(View.VISIBLE);
		loginLayer.setVisibility(View.INVISIBLE);
		loadingLayer.setVisibility(View.GONE);
	}

	protected void showLoadingLayer() {
		loginLayer.setVisibility(View.INVISIBLE);
		loadingLayer.setVisibility(View.VISIBLE);
		successLayer.setVisibility(View.GONE);
	}

	protected void showLoginLayer() {
		loginLayer.setVisibility(View.VISIBLE);
		loadingLayer.setVisibility(View.GONE);
		successLayer.setVisibility(View.GONE);
	}

	public void setResultListener(OnResultListener resultListener) {
		this.resultListener = resultListener;
	}

	/**
	 * The dialog stays open and returns to the form with the message shown, so the user can try
	 * again; listeners receive -1.
	 */
	final void onLoginFailed(String msg) {

		showLoginLayer();
		showError(msg);
		if (resultListener != null) {
			resultListener.onResult(-1, null);
		}
	}

	/**
	 * Starts the analysis thread with a 120 000 ms (two-minute) delay for this uid, records the
	 * login, shows the success layer, saves everything and then schedules the dismissal.
	 */
	void onLoginSuccess(DialogItem item) {

		AnalysisThread analysisManager = ModelApplication.getInstance().getAnalysisThread();
		analysisManager.setDelay(120 * 1000);
		analysisManager.setUid(String.valueOf(item.uid));
		analysisManager.start();

		LoginUtils.collectLoginInfo(item.uid + "", item.userName);

		// The second call overrides the first, which leaves the success layer visible, the login
		// layer invisible and the loading layer gone.
		showLoginLayer();
		showSuccessLayer();
		if (item != null) {
			loadAvatar(item.iconUrl);
		}

		saveLoginInfo(item);

		// The 1300 ms delay keeps the success layer on screen before DismissHandler, matching what
		// equal to 1, closes the dialog and reports the item.
		Message message = Message.obtain();
		message.obj = item;
		message.what = 1;
		handler.sendMessageDelayed(message, 1300);

	}

	/**
	 * Order matters: UserSession is filled first because setUid and saveUserInfo read the uid back
	 * from it. The sync service starts only when a network is available.
	 */
	private void saveLoginInfo(DialogItem item) {

		if (item != null) {

			// 记住用户名及ucenterId
			UserSession.setUid(String.valueOf(item.uid));
			UserSession.setUserName(item.userName);
			UserSession.setSid(item.sid);
			UserSession.setLogin(true);

			// A failure to store the icon is printed and ignored, so the rest of the save still
			// runs.
			try {
				AppSettings.getInstance().setUserIcon(String.valueOf(item.uid), item.iconUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
			AppSettings.getInstance().setUid(UserSession.getUid());

			// 保存最后登录帐号
			saveUserInfo(String.valueOf(item.uid), item.userName, item.password);

			// 请求同步服务
			if (NetworkUtil.isNetworkAvailable(getContext())) {
				Intent intent = new Intent(getContext(), SyncService.class);
				getContext().startService(intent);
			}

			// 推送添加别名
			setPushAlias(String.valueOf(item.uid));

		}

	}

	/**
	 * Checks for an existing row by the session uid, then either updates the encrypted password or
	 * inserts a new user, and finally stamps the last login time. Any exception is printed and
	 * swallowed, so a failed save does not block the login.
	 */
	private void saveUserInfo(String userId, String userName, String pwd) {

		// 保存最后登录帐号
		UserDao userDao = new UserDao(getContext());
		boolean exist = userDao.userExists(UserSession.getUid());
		// 设置保存数据时加密使用的密钥
		String deviceInfo = AppPaths.encryptKey;

		try {

			if (exist) {
				// 更新密码加密数据
				String userPwd = CryptoUtil.encrypt(
						deviceInfo, pwd);
				userDao.updateUserPassword(userId, userPwd);
			} else {
				String userPwd = CryptoUtil.encrypt(
						deviceInfo, pwd);
				userDao.insertUser(userId, userName, userPwd);
			}
			userDao.updateLastLoginTime(DateUtil.format(new Date()), userId);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The push service gets the uid as alias and one tag built from the app version code; for
	 * example, version code 12 gives the tag "VersionCode_12". An empty uid skips the call.
	 */
	protected void setPushAlias(String userId) {
		if (!TextUtils.isEmpty(userId)) {
			String tag1 = String.format("VersionCode_%d",
					AppUtil.getVersionCode(getContext()));
			Set<String> set = new HashSet<String>();
			set.add(tag1);
			JPushUtil.getInstance().setAliasAndTags(getContext(),
					userId, set);
		}
	}

	/**
	 * Both fields are trimmed first, so input made only of spaces counts as empty. In that case
	 * the error shows and no loading layer or request starts.
	 */
	final void attemptLogin() {

		// 获取用户名，密码
		String userName = userNameInput.getText().toString().trim();
		String pwd = passwordInput.getText().toString().trim();

		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pwd)) {
			showError("用户名和密码不能为空");
			return;
		}

		// 显示登录loading动画
		showLoadingLayer();

		// 有网络时在线登录，否则本地校验
		if (NetworkUtil.isNetworkAvailable(getContext())) {
			loginOnline(userName, pwd);
		} else {
			loginLocally(userName, pwd);
		}
	}

	/**
	 * result is 1 for success with the logged-in item, 0 for cancel and -1 for failure; the item
	 * is null for the last two.
	 */
	public static interface OnResultListener {
		public void onResult(int result, DialogItem item);
	}

}
