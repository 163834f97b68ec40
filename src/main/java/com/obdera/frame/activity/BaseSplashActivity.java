/*
 * Base splash screen. After the subclass hooks it arms a timeout and may fetch an ad description;
 * if the ad image loads, it is shown full screen and the wait is extended. It then upgrades the
 * database on a background thread and calls onSplashEnd once. SplashHandler, SplashTimeoutTask and
 * the ad request listeners receive the messages and callbacks, and the guard in enterApp turns
 * repeated triggers into a single entry. onDestroy removes the pending timeout and cancels the ad
 * requests by tag.
 */
package com.obdera.frame.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.pad.R;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.db.BaseDBUpgrader;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.widget.AdPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能： 启动页基类，依次调用 initLayout → initData → initViews → initLibs，展示广告或等待超时后升级数据库并进入应用
 */
public abstract class BaseSplashActivity extends Activity {

	/** 等待广告或启动页展示的时长，毫秒 */
	private static final int SPLASH_TIMEOUT = 3000;

	/**
	 * Public and static, so it can be changed before delayEnterApp reposts the timeout with it; it
	 * starts at 3000 ms.
	 */
	public static int adDuration = SPLASH_TIMEOUT;

	public Activity context;
	public String tag;
	SplashHandler handler;
	SplashTimeoutTask timeoutTask;
	boolean isTimeout = false;
	String adTime;
	AdPlayer adPlayer;
	View adView;
	private BaseDBUpgrader upgrader;
	private boolean entered = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		tag = getClass().getSimpleName();
		initLayout();
		initData();
		initViews();
		initLibs();
		// Runs after initData, which creates the handler and timeout task that requestAd uses. An
		// initData override that skips super leaves them null.
		requestAd();
	}

	protected abstract void initLayout();

	/**
	 * 子类覆盖时需先调用super.initData()
	 */
	protected void initData() {
		handler = new SplashHandler(this);
		timeoutTask = new SplashTimeoutTask(this);
	}

	protected abstract void initViews();

	protected abstract void initLibs();

	/**
	 * 启动页结束，数据库已升级
	 */
	protected abstract void onSplashEnd();

	protected void release() {
	}

	public void setUpgrader(BaseDBUpgrader upgrader) {
		this.upgrader = upgrader;
	}

	/**
	 * 配置了广告地址时请求广告，否则启动页展示后直接进入应用
	 */
	private void requestAd() {
		// Armed before any request, so the app is entered after 3000 ms even when no ad is
		// configured or the request never answers.
		handler.postDelayed(timeoutTask, SPLASH_TIMEOUT);
		String adUrl = ConfigManager.getInstance().getProperties().getProperty("adapi");
		if (adUrl == null || adUrl.length() == 0) {
			return;
		}
		StringRequest request = new StringRequest(adUrl, new AdRequestSuccessListener(this),
				new AdRequestErrorListener(this));
		BaseApplication.getInstance().addToRequestQueue(request, tag);
	}

	/**
	 * 解析广告：{"imgurl":图片地址,"time":展示秒数}，图片加载结果交给handler
	 */
	void loadAd(String adBean) {
		String imageUrl;
		try {
			JSONObject json = new JSONObject(adBean);
			imageUrl = json.getString("imgurl");
			// time is optional and stays null when absent. imgurl is required, and a missing
			// imgurl ends in message 0 just like bad JSON.
			adTime = json.optString("time", null);
		} catch (JSONException e) {
			handler.sendEmptyMessage(0);
			return;
		}
		// A maximum width and height of 0 ask Volley not to scale the image. RGB_565 uses half the
		// memory per pixel of ARGB_8888.
		ImageRequest request = new ImageRequest(imageUrl, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				ImageView imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setImageBitmap(bitmap);
				// Added over the existing layout as a full-screen view, so the ad covers the
				// splash.
				addContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				adView = imageView;
				// Message 1 reports a shown ad; message 0 reports any parse or image failure.
				handler.sendEmptyMessage(1);
			}
		}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				handler.sendEmptyMessage(0);
			}
		});
		BaseApplication.getInstance().addToRequestQueue(request, tag);
	}

	/**
	 * 广告展示adDuration毫秒后进入应用
	 */
	void delayEnterApp() {
		// Restarts the countdown. For example, an ad loaded 1 s in with adDuration 3000 enters at
		// about 4 s instead of 3 s.
		handler.removeCallbacks(timeoutTask);
		handler.postDelayed(timeoutTask, adDuration);
	}

	/**
	 * 在后台升级数据库，完成后回到主线程调用onSplashEnd
	 */
	void enterApp() {
		// A second call does nothing, so the upgrade and onSplashEnd each run at most once.
		if (entered) {
			return;
		}
		entered = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean upgraded = true;
				// Without an upgrader the upgrade step is skipped and counts as success.
				if (upgrader != null) {
					try {
						upgrader.upgrade();
					} catch (Exception e) {
						DebugMode.error(tag, "升级数据库失败: " + e.toString());
						upgraded = false;
					}
				}
				final boolean success = upgraded;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!success) {
							Toast.makeText(context, R.string.splash_update_db_failed, Toast.LENGTH_SHORT).show();
						}
						// Called even after a failed upgrade, right after the toast.
						onSplashEnd();
					}
				});
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(timeoutTask);
		// Cancels both the ad description request and the image request, since both were queued
		// under this tag.
		BaseApplication.getInstance().cancelPendingRequests(tag);
		if (adPlayer != null) {
			adPlayer.stop();
		}
		release();
		super.onDestroy();
	}
}
