/*
 * Opens the online mock exam in a WebView. onCreate builds a signed login URL for the current user
 * and the courseware's subject, sets up the WebView with JavaScript and an "exam" bridge object,
 * installs the clients, and then loads the URL. BACK asks for confirmation before leaving once the
 * page has history.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.entity.CourseWare;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

@SuppressLint("SetJavaScriptEnabled")
public class ExamWebActivity extends Activity {

	WebView webView;
	/**
	 * Overwritten by buildUrl before any load, so this starting value is never requested.
	 */
	private String loginUrl = "http://member.mock-exam.example/mobilewap/wap/moniexam/login/loginExam.shtm?userID=10000001&flag=&eduSubjectID=149&pkey=PKEY_PLACEHOLDER";
	private Context context;
	private final int exitMessage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_web);
		context = this;
		
		// buildUrl must run before the final loadUrl, and initWebView must run before initClients,
		// because initClients uses webView.
		buildUrl();
		initWebView();
		initClients();
		initExtra();
		
		// The time parameter contains a space from "yyyy-MM-dd HH:mm:ss", so spaces are encoded as
		// %20 before loading.
		webView.loadUrl(loginUrl.replace(" ", "%20"));
	}

	/**
	 * 动态生成机考连接
	 */
	@SuppressLint("SimpleDateFormat")
	private void buildUrl() {
		// The "cware" extra is required: its edu subject id becomes both the eduSubjectID
		// parameter and part of the signature.
		CourseWare cw = (CourseWare) getIntent().getSerializableExtra("cware");
		String courseId = cw.getEduSubjectId();
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		String tempKey = AppSettings.getInstance().getPersonalKey();
		String verName = AppUtil.getPackageInfo(this).versionName;
		String userId = UserSession.getUserId();
		// The hash covers the user id, subject id, platform code "7", app version name, time and
		// personal key, in that order, so the server can recompute it from the same query values.
		loginUrl = "http://member.mock-exam.example/mobilewap/wap/moniexam/login/loginExam.shtm?userID="
				+ userId
				+ "&time="
				+ now
				+ "&eduSubjectID="
				+ courseId
				+ "&version="
				+ verName
				+ "&platformSource=7&pkey="
				+ HashUtil.hash(userId + courseId + "7" + verName + now + tempKey)
				+ "&random=" + String.valueOf(new Random().nextLong());
		// 不记录 pkey 签名
		DebugMode.info("request", loginUrl.substring(0, loginUrl.indexOf("&pkey=")));
	}

	/**
	 * The JavaScript bridge is registered under the name "exam", and ExamWebViewClient registers
	 * it again on each navigation.
	 */
	private void initWebView() {
		webView = (WebView) this.findViewById(R.id.exam_web_webview);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setJavaScriptEnabled(true);
		ExamJsInterface jsInterface = new ExamJsInterface();
		webView.addJavascriptInterface(jsInterface, "exam");
	}

	private void initClients() {
		webView.setWebViewClient(new ExamWebViewClient(this));
		webView.setWebChromeClient(new ExamWebChromeClient(this));
		webView.setWebViewClient(new UrlLoadWebViewClient());
	}

	private void initExtra() {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new ExamWebHandler(this);

	/**
	 * JS注册
	 */
	class ExamJsInterface {
		
	}

	/**
	 * 返回退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The dialog is shown only when the WebView can go back. On the first page, BACK falls
		// through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			new AlertDialog.Builder(this)
					.setMessage("确认退出机考系统？")
					.setPositiveButton("确定", new ExitDialogListener(this))
					.setNegativeButton("取消", null)
					.show();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 跳转url
	 */
	class UrlLoadWebViewClient extends WebViewClient {
		/**
		 * Every link is loaded inside this same WebView instead of being handed to another app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
