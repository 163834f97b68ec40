/*
 * Repeats a status report on the main thread's Handler. start posts the first run after delay, and
 * each run reports when the network is available and then reposts itself after interval, so a
 * skipped report does not end the cycle. The running flag ignores a second start and makes an
 * already queued run return without reposting; stop also removes queued runs. Each report POSTs
 * uid, time, config, device, version and platform values, plus a pkey derived from uid, time and
 * key.
 */
package com.obdera.frame.analysis;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.net.PostStringRequest;
import com.obdera.frame.util.AppUtil;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.util.PhoneUtil;

import java.util.Date;
import java.util.Map;
import java.util.Properties;

/**
 * 登录后的定时上报：延迟delay后每隔interval毫秒向服务器报告一次在线状态
 */
public class AnalysisThread implements Runnable {

	private static final String TAG = "AnalysisThread";

	protected final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The default is 120 * 1000 = 120 000 ms, two minutes. A new value takes effect at the next
	 * repost, because run reads it each time.
	 */
	private long interval = 120 * 1000L;
	private long delay = 0L;
	private String config = "";
	private String uid = "";
	private String key = "";
	private boolean running;

	public AnalysisThread(Context context) {
		this.context = context;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setDelay(long delay) {
		this.delay = delay;
	}

	public void setConfig(String config) {
		this.config = config;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public synchronized void start() {
		if (running) {
			return;
		}
		running = true;
		handler.postDelayed(this, delay);
	}

	public synchronized void stop() {
		running = false;
		handler.removeCallbacks(this);
	}

	public boolean isRunning() {
		return running;
	}

	@Override
	public void run() {
		if (!running) {
			return;
		}
		if (NetworkUtil.isNetworkAvailable(context)) {
			report();
		}
		handler.postDelayed(this, interval);
	}

	private void report() {
		Properties properties = ConfigManager.getInstance().getProperties();
		String url = properties.getProperty("courseapi", "")
				+ properties.getProperty("ANALYSIS_INTERFACE", "");
		PostStringRequest request = new PostStringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				DebugMode.info(TAG, "report: " + response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				DebugMode.error(TAG, "report failed: " + error);
			}
		});
		try {
			Map<String, String> params = request.getParams();
			String time = DateUtil.format(new Date());
			params.put("uid", uid == null ? "" : uid);
			params.put("time", time);
			params.put("config", config == null ? "" : config);
			params.put("deviceid", PhoneUtil.getDeviceId(context));
			params.put("version", AppUtil.getVersionName(context));
			params.put("platformSource", properties.getProperty("platformsource", ""));
			// pkey is the lowercase MD5 hex of uid, time and key joined in that order, using the
			// same time string that is sent as the time parameter.
			params.put("pkey", HashUtil.hash(uid + time + key));
		} catch (Exception e) {
			e.printStackTrace();
		}
		BaseApplication.getInstance().addToRequestQueue(request, TAG);
	}
}
