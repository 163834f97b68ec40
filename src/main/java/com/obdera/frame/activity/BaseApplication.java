/*
 * Base application that holds the static instance and context, one lazily created request queue,
 * an activity stack and a sync timer. onCreate runs initConfig, createSdDirectories and
 * initModules in that order; the first two are empty here for subclasses to fill. onLogout stops
 * the sync timer and finishes every recorded activity.
 */
package com.obdera.frame.activity;

import android.app.Application;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obdera.frame.analysis.AnalysisThread;
import com.obdera.frame.analysis.SyncTimer;
import com.obdera.frame.config.ConfigManager;

/**
 * 功能： 应用基类，启动时依次读取配置、创建SD卡目录、初始化模块，并持有请求队列和界面栈
 */
public class BaseApplication extends Application {

	private static final String DEFAULT_TAG = "BaseApplication";

	private static BaseApplication instance;
	public static Context context;
	public static Context appContext;
	public static String domain;

	public String productCode;

	private RequestQueue requestQueue;
	private final ActivityStack activityStack = new ActivityStack();
	private SyncTimer syncTimer;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so getInstance already works in the hooks that onCreate calls next.
		instance = this;
		context = getApplicationContext();
		appContext = context;
		initConfig();
		createSdDirectories();
		initModules();
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	/**
	 * 读取配置，子类设置domain和productCode后加载配置文件
	 */
	protected void initConfig() {
	}

	protected void createSdDirectories() {
	}

	/**
	 * 初始化模块，请求队列先于子类模块创建
	 */
	protected void initModules() {
		getRequestQueue();
	}

	/**
	 * 初始化组件（请求队列、图片加载器），由子类在onCreate中调用
	 */
	public void initComponents() {
		getRequestQueue();
		// The check stops a second call from initialising the image loader again.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
	}

	public ConfigManager getConfig() {
		return ConfigManager.getInstance();
	}

	public synchronized RequestQueue getRequestQueue() {
		// The lazy creation is synchronized, so the process gets one queue, whichever of
		// initModules, initComponents or addToRequestQueue reaches it first.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return requestQueue;
	}

	public <T> void addToRequestQueue(Request<T> request, String tag) {
		// A null or empty tag falls back to DEFAULT_TAG, so cancelPendingRequests(DEFAULT_TAG)
		// also cancels untagged requests.
		request.setTag(tag == null || tag.length() == 0 ? DEFAULT_TAG : tag);
		getRequestQueue().add(request);
	}

	public <T> void addToRequestQueue(Request<T> request) {
		addToRequestQueue(request, DEFAULT_TAG);
	}

	public void cancelPendingRequests(Object tag) {
		// Does nothing before the queue exists or when no tag is given.
		if (requestQueue != null && tag != null) {
			requestQueue.cancelAll(tag);
		}
	}

	public ActivityStack getActivityStack() {
		return activityStack;
	}

	/**
	 * 登录后启动的统计线程，与getSyncTimer为同一个
	 */
	public AnalysisThread getAnalysisThread() {
		// Returns the same object as getSyncTimer, so both names create or return one shared
		// timer.
		return getSyncTimer();
	}

	public synchronized SyncTimer getSyncTimer() {
		if (syncTimer == null) {
			syncTimer = new SyncTimer(getApplicationContext());
		}
		return syncTimer;
	}

	/**
	 * 退出登录：停止登录后启动的后台任务，关闭已打开的界面
	 */
	public void onLogout() {
		synchronized (this) {
			if (syncTimer != null) {
				// Cleared under the same lock as getSyncTimer, so the first call after logout
				// builds a new timer.
				syncTimer.stop();
				syncTimer = null;
			}
		}
		// Runs outside the lock, so finishing activities does not hold up callers of getSyncTimer.
		activityStack.finishAll();
	}
}
