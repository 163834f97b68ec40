/*
 * Shows a full-screen, landscape web page built from the current user and a signed query, and lets
 * the page close the screen through a JavaScript bridge. onCreate sets up the WebView and its
 * clients, reads uid and username from the intent, then builds and loads the URL. The page calls
 * exam.close(), which posts message 1 to WarningFinishHandler.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.frame.analysis.SyncTimer;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.AppUtil;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class UserWarningWebActivity extends Activity {
	private String warningUrl = "http://member.example/mobilewap/"
			+ "wap/moniexam/login/logWarning.shtm";
	WebView webView; // WebView
	private Context activity;
	/**
	 * Fixed at 1. It is concatenated into the pkey input and must agree with the literal "1" sent
	 * as platformSource.
	 */
	private final int platformSource = 1;
	/**
	 * Replaced by the intent extra in onCreate. If the extra is absent the value is null, and
	 * string concatenation then puts the text null into the hashed pkey input.
	 */
	private String uid = "";
	private String username="";

	@SuppressLint("HandlerLeak")
	private Handler handler = new WarningFinishHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_exam_web);
		// buildWarningUrl reads the version name through this context.
		activity = this;
		initWebView();
		initWebClients();
		initOptions();
		// Read after the web setup but before the URL is built, because the pkey includes uid.
		uid = getIntent().getStringExtra("uid");
		username=getIntent().getStringExtra("username");
		String url = buildWarningUrl();
		webView.loadUrl(url);
	}

	@SuppressLint("SimpleDateFormat")
	private String buildWarningUrl() {
		Map<String, String> params = new HashMap<String, String>();
		String time = DateUtil.format(new Date());
		params.put("platformSource", "1");
		String version = AppUtil.getVersionName(activity);
		String pkey = uid + platformSource + version + time
				+ AppSettings.getInstance().getPrivateKey();
		pkey = HashUtil.hash(pkey);
		params.put("pkey", pkey);
		params.put("time", time);
		params.put("version", version);
		params.put("uid", uid);
		params.put("userName", username);
		String url = StringUtil.buildUrl(SyncTimer.BASE_URL, params);
		DebugMode.info("WebActivity", url);
		return url;
	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.exam_web_webview);
		// 设置加载页面使用的编码
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// 设置是否可以执行javascript
		webView.getSettings().setJavaScriptEnabled(true);
		JavaScriptInterface jsi = new JavaScriptInterface();
		// Exposed to page scripts as exam. Only close() carries @JavascriptInterface, so on API 17
		// and later it is the only method the page can call.
		webView.addJavascriptInterface(jsi, "exam");
	}

	private void initWebClients() {
		webView.setWebViewClient(new WarningWebViewClient(this));
		webView.setWebChromeClient(new WarningWebChromeClient(this));

		// A WebView holds one WebViewClient, so this call replaces WarningWebViewClient; the
		// chrome client set above stays.
		webView.setWebViewClient(new UrlLoadingClient());
	}

	private void initOptions() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Set on each resume, so the page is landscape again whenever the activity returns.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	class UrlLoadingClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 覆写，使得新的返回地址依然在原来的内嵌式应用内打开。
			view.loadUrl(url);
			// Returning true tells the WebView that this client has handled the load.
			return true;
		}
	}

	class JavaScriptInterface {
		@JavascriptInterface
		public void close() {
			// Posts a message instead of finishing directly, because bridge calls arrive on a
			// thread other than the UI thread.
			handler.sendEmptyMessage(1);
		}
	}

}
