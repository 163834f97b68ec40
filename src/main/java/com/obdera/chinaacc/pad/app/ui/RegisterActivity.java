/*
 * Registration screen. It keeps the form fields and state as package-visible fields so that its
 * separate listener classes can read and drive them. It also offers the steps those listeners
 * call: doRegister posts a RegisterRequest, sendVerificationCode posts a LoginRequest,
 * saveUserInfo stores the user locally with an encrypted password, fetchUserInfo and
 * checkUserExists query the server, and openMajorPage moves on to MajorActivity. Which step
 * follows which is decided in the listener classes. Each network step first checks connectivity
 * and shows a toast when offline.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.config.AppPaths;
import com.obdera.chinaacc.pad.app.db.UserDao;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.ui.MajorActivity;
import com.obdera.chinaacc.pad.course.widget.RegisterEditText;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.request.LoginRequest;
import com.obdera.frame.request.RegisterRequest;
import com.obdera.frame.request.UserCheckRequest;
import com.obdera.frame.request.UserInfoRequest;
import com.obdera.frame.crypto.CryptoUtil;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.widget.DialogUtil;
import com.obdera.frame.widget.ToastUtil;

import java.util.Date;

/**
 * 用户注册界面
 */
public class RegisterActivity extends BaseActivity {

	EditText userNameEditText, phoneEditText, realNameEditText;
	RegisterEditText passwordEditText;
	ImageView callPhoneImageView;
	ImageView userNameImageView;
	ImageView realNameImageView;
	private Button registerButton, backButton;
	private TextView titleText;
	/**
	 * These values must be filled in before doRegister, sendVerificationCode or saveUserInfo run,
	 * because those methods read them rather than the edit texts.
	 */
	String accountName, phoneNumber, password, realName;
	LinearLayout tipLayout;
	TextView tipText;

	private ProgressDialog progressDialog;
	private UserDao userDataStore;

	/**
	 * The RegisterRequest's reply goes to RegisterCheckListener and its failures to
	 * RegisterErrorListener.
	 */
	private Response.Listener<ContentValues> registerResponseListener = new RegisterCheckListener(
			this);
	private Response.ErrorListener registerErrorListener = new RegisterErrorListener(
			this);
	/**
	 * sendVerificationCode sends a LoginRequest with accountName and password. Its success goes to
	 * RegisterSuccessListener and its failure to RegisterLoginErrorListener.
	 */
	private Response.Listener<ContentValues> codeResponseListener = new RegisterSuccessListener(
			this);
	private Response.ErrorListener codeErrorListener = new RegisterLoginErrorListener(
			this);

	boolean hasPendingCheck = false;

	private View.OnFocusChangeListener focusChangeListener = new UsernameFocusListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.register_layout);
	}

	@Override
	protected void findViews() {
		userNameEditText = (EditText) findViewById(R.id.userNameEditText);
		userNameEditText.setHint(R.string.register_username_text);
		passwordEditText = (RegisterEditText) findViewById(R.id.userPasswordEditText);
		passwordEditText.setHint(R.string.register_userpsw_text);
		phoneEditText = (EditText) findViewById(R.id.callPhoneEditText);
		phoneEditText.setHint(R.string.please_input_phone);
		callPhoneImageView = (ImageView) findViewById(R.id.callPhoneImageView);
		userNameImageView = (ImageView) findViewById(R.id.userNameImageView);
		realNameEditText = (EditText) findViewById(R.id.realnameEditText);
		realNameEditText.setHint(R.string.please_input_realname);
		realNameImageView = (ImageView) findViewById(R.id.realnameImageView);
		backButton = (Button) findViewById(R.id.backButton);
		titleText = (TextView) findViewById(R.id.titlename);
		titleText.setText(R.string.register_titlename);
		registerButton = (Button) findViewById(R.id.register_btn);
		tipLayout = (LinearLayout) findViewById(R.id.lin0);
		tipText = (TextView) findViewById(R.id.lin_text);

	}

	@Override
	protected void initData() {
		userDataStore = new UserDao(activity);

	}

	@Override
	protected void bindListeners() {
		userNameEditText.setOnFocusChangeListener(focusChangeListener);
		phoneEditText.setOnFocusChangeListener(new PasswordFocusListener(this));
		realNameEditText.setOnFocusChangeListener(new RealNameFocusListener(this));
		backButton.setOnClickListener(new RegisterBackClickListener(this));
		phoneEditText.addTextChangedListener(new PhoneTextWatcher(this));
		userNameImageView
				.setOnClickListener(new ClearUsernameClickListener(this));
		callPhoneImageView
				.setOnClickListener(new ClearPasswordClickListener(this));
		realNameEditText.addTextChangedListener(new RealNameTextWatcher(this));
		userNameEditText.addTextChangedListener(new UserNameTextWatcher(this));
		realNameImageView
				.setOnClickListener(new ClearRealNameClickListener(this));
		registerButton.setOnClickListener(new SubmitClickListener(this));
	}

	/**
	 * This activity finishes after starting MajorActivity, so going back from there does not
	 * return to the form.
	 */
	final void openMajorPage() {

		Intent intent = new Intent();
		intent.setClass(activity, MajorActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_left_in, R.anim.major_anim);
		activity.finish();
	}

	final void doRegister() {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			// The dialog opened here stays until dismissProgress cancels it.
			showProgress(getString(R.string.being_register));
			RegisterRequest request = new RegisterRequest(
					activity, accountName, password, realName,
					phoneNumber, registerErrorListener, registerResponseListener);
			BaseApplication.getInstance().addToRequestQueue(request, requestTag);
		} else {
			ToastUtil.show(this, R.string.please_online_login);
		}
	}

	private void showProgress(String msg) {
		// A new dialog is made only when none is showing and the activity isn't finishing, so
		// repeated taps don't stack dialogs.
		if ((progressDialog == null || !progressDialog.isShowing())
				&& !activity.isFinishing()) {
			progressDialog = DialogUtil.createProgressDialog(activity, msg);
			// Back can cancel it, but touches outside cannot.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
	}

	final void dismissProgress() {
		// When no dialog has been created yet, this does nothing.
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	final void sendVerificationCode() {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			LoginRequest request = new LoginRequest(
					activity, accountName, password, codeErrorListener,
					codeResponseListener);
			BaseApplication.getInstance().addToRequestQueue(request, requestTag);
		} else {
			ToastUtil.show(this, R.string.please_online_login);
		}
	}

	final void saveUserInfo() {
		// Uses the id held in UserSession, so it must run once that id is known. An existing user
		// keeps the row and gets only a new encrypted password, while a new user is inserted with
		// the account name. Both then get the current time as last login.
		boolean isUserExist = userDataStore.userExists(UserSession.getUserId());
		// This is the key ModelApplication stores at start-up.
		String userPasswordKey = AppPaths.encryptKey;
		try {
			if (isUserExist) {
				userDataStore.updateUserPassword(UserSession.getUserId(), CryptoUtil
						.encrypt(userPasswordKey, password));
			} else {
				userDataStore.insertUser(UserSession.getUserId(), accountName, CryptoUtil
						.encrypt(userPasswordKey, password));
			}
			userDataStore.updateLastLoginTime(DateUtil.format(new Date()),
					UserSession.getUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void fetchUserInfo(Context context, String userId) {
		if (NetworkUtil.isNetworkAvailable(context)) {
			// Both listeners are null, so nothing here reacts to the reply.
			UserInfoRequest request = new UserInfoRequest(
					context, userId, null, null);
			// Queued without a tag, unlike doRegister and sendVerificationCode.
			BaseApplication.getInstance().addToRequestQueue(request);
		} else {
			ToastUtil.show(context, R.string.please_online_login);
		}
	}

	@Override
	protected void initSavedState() {

	}

	@Override
	protected void initExtras() {

	}

	public void hideKeyboard(IBinder token) {
		// A null window token leaves the keyboard as it is.
		if (token != null) {
			InputMethodManager manager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void checkUserExists(Context context, String userName) {
		if (NetworkUtil.isNetworkAvailable(context)) {
			// StudentCodeErrorListener receives failures and UsernameConflictListener receives the
			// reply; each is given this activity and the context.
			UserCheckRequest request = new UserCheckRequest(
					userName, new StudentCodeErrorListener(
							this, context),
					new UsernameConflictListener(
							this, context));
			BaseApplication.getInstance().addToRequestQueue(request);
		} else {
			ToastUtil.show(context, R.string.please_online_login);
		}
	}

}
