/*
 * Sends event reports without waiting for a result. post builds a URL from the courseapi property
 * plus the path stored under a key, adds up to two named values and the common device, version,
 * platform and time parameters, and queues a POST whose response or error is only logged.
 * onRegister uses post with uid and username.
 */
package com.obdera.frame.analysis;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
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
 * 统计上报：注册事件
 */
public class Statistics {

	private static final String TAG = "Statistics";

	protected final Context context;

	public Statistics(Context context) {
		this.context = context;
	}

	public void onRegister(String uid, String userName) {
		post(context, "STATISTICS_REGISTER", "uid", uid, "username", userName);
	}

	/**
	 * 向courseapi加路径键对应的地址POST两个参数和公共参数；无网络时不上报
	 */
	static void post(Context context, String pathKey, String name1, String value1,
			String name2, String value2) {
		// With no network, nothing is sent and nothing is kept for a later attempt.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			return;
		}
		Properties properties = ConfigManager.getInstance().getProperties();
		// A missing property contributes an empty string: with no courseapi and a path of /a, the
		// URL is /a.
		String url = properties.getProperty("courseapi", "") + properties.getProperty(pathKey, "");
		PostStringRequest request = new PostStringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				DebugMode.info(TAG, response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				DebugMode.error(TAG, String.valueOf(error));
			}
		});
		try {
			Map<String, String> params = request.getParams();
			// An empty name skips that pair, so callers with one value pass empty strings for the
			// second; a null value is sent as an empty string.
			if (name1.length() > 0) {
				params.put(name1, value1 == null ? "" : value1);
			}
			if (name2.length() > 0) {
				params.put(name2, value2 == null ? "" : value2);
			}
			params.put("deviceid", PhoneUtil.getDeviceId(context));
			params.put("version", AppUtil.getVersionName(context));
			params.put("platformSource", properties.getProperty("platformsource", ""));
			params.put("time", DateUtil.format(new Date()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		BaseApplication.getInstance().addToRequestQueue(request, TAG);
	}
}
