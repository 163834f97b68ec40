/*
 * Base for the app's plain activities. onCreate fills the shared context and tag fields and loads
 * the configuration properties. It then runs a fixed sequence of empty protected hooks for
 * subclasses to override, grouped as arguments, layout, data, views, listeners, handler and
 * loading, ending with onRetry. onDestroy runs a second list of release hooks before the platform
 * teardown. In debug mode the activity also listens to the accelerometer between onResume and
 * onPause and uploads the debug log when the device is shaken.
 */
package com.obdera.frame.activity;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;

import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.log.DebugMode;

import java.util.Properties;

/**
 * 功能： 界面基类，onCreate中依次调用 参数 → 布局 → 数据 → 控件 → 监听 → Handler → 加载 各钩子，onDestroy中调用释放钩子
 */
public abstract class BaseActivity extends Activity implements SensorEventListener {

	/** 摇一摇的加速度阈值 */
	private static final float SHAKE_THRESHOLD = 2.5f * SensorManager.GRAVITY_EARTH;

	public static boolean isUploadingLog = false;

	public Activity context;
	public Activity activity;
	public Activity currentActivity;
	public Activity mContext;
	public Activity activityContext;
	public String tag;
	public String logTag;
	public String requestTag;
	public Properties properties;
	public Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All five fields refer to this activity, so subclasses may use whichever name they like.
		// They are set before any hook runs.
		context = this;
		activity = this;
		currentActivity = this;
		mContext = this;
		activityContext = this;
		// The simple class name, for example "LoginActivity" for a subclass of that name; logTag
		// and requestTag get the same value.
		tag = getClass().getSimpleName();
		logTag = tag;
		requestTag = tag;
		// Loaded before the hooks so any of them can read configuration values.
		properties = ConfigManager.getInstance().getProperties();
		// 参数
		initSavedState();
		initExtras();
		readIntentExtras();
		// 布局
		setLayout();
		initLayout();
		initContentView();
		setContentLayout();
		// 数据
		initVariables();
		initHelpers();
		initLoaders();
		init();
		initData();
		initOthers();
		// 控件
		findViews();
		initViews();
		initWidgets();
		initTitle();
		initAdapters();
		// 监听
		setListeners();
		bindListeners();
		addListeners();
		initListeners();
		initActions();
		initEvents();
		initReceivers();
		initObservers();
		// Handler
		initHandler();
		handleMessage();
		handleMessages();
		// 加载
		loadData();
		loadContent();
		refreshViews();
		// 通过 onRetry 加载的界面在这里开始加载
		onRetry();
	}

	/**
	 * 调试模式下摇一摇上传日志
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The sensor is registered only while debug mode is on; otherwise it stays off.
		if (DebugMode.enabled) {
			SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (sensor != null) {
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
			}
		}
	}

	@Override
	protected void onPause() {
		SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			// Unregistered unconditionally, so a listener registered in onResume never outlives
			// the pause, even if debug mode was turned off in the meantime.
			sensorManager.unregisterListener(this);
		}
		super.onPause();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// The magnitude includes gravity, about 9.8 m/s² at rest, and the threshold is 2.5 times
		// that, about 24.5 m/s², so only a sharp shake passes. Debug mode is checked again in case
		// it was turned off while the listener was registered.
		if (DebugMode.enabled && Math.sqrt(x * x + y * y + z * z) > SHAKE_THRESHOLD) {
			DebugMode.uploadLog(this);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	protected void onDestroy() {
		// The release hooks run before super.onDestroy, so subclasses still hold their state while
		// releasing it.
		release();
		releaseResources();
		onRelease();
		cancelRequests();
		cleanUp();
		onStopLoad();
		releaseBitmap();
		clear();
		super.onDestroy();
	}

	protected void initSavedState() {
	}

	protected void initExtras() {
	}

	protected void readIntentExtras() {
	}

	protected void setLayout() {
	}

	protected void initLayout() {
	}

	protected void initContentView() {
	}

	protected void setContentLayout() {
	}

	protected void initVariables() {
	}

	protected void initHelpers() {
	}

	protected void initLoaders() {
	}

	protected void init() {
	}

	protected void initData() {
	}

	protected void initOthers() {
	}

	protected void findViews() {
	}

	protected void initViews() {
	}

	protected void initWidgets() {
	}

	protected void initTitle() {
	}

	protected void initAdapters() {
	}

	protected void setListeners() {
	}

	protected void bindListeners() {
	}

	protected void addListeners() {
	}

	protected void initListeners() {
	}

	protected void initActions() {
	}

	protected void initEvents() {
	}

	protected void initReceivers() {
	}

	protected void initObservers() {
	}

	protected void initHandler() {
	}

	protected void handleMessage() {
	}

	protected void handleMessages() {
	}

	protected void loadData() {
	}

	protected void loadContent() {
	}

	protected void refreshViews() {
	}

	protected void onRefresh() {
	}

	protected void refresh() {
	}

	protected void onRetry() {
	}

	protected void release() {
	}

	protected void releaseResources() {
	}

	protected void onRelease() {
	}

	protected void cancelRequests() {
	}

	protected void cleanUp() {
	}

	protected void onStopLoad() {
	}

	protected void releaseBitmap() {
	}

	protected void clear() {
	}
}
