/*
 * Sends the full text of one log file as the POST parameter log to the address in the logapi
 * property. start builds the request and queues it under the activity's tag, and both outcomes go
 * to listener objects that receive this task.
 */
package com.obdera.frame.activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.util.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能： 把调试日志文件以POST参数log上传到配置项logapi的地址
 */
public class LogUploadTask {
	final BaseActivity activity;
	final File logFile;

	public LogUploadTask(BaseActivity activity, File logFile) {
		this.activity = activity;
		this.logFile = logFile;
	}

	public void start() {
		String url = ConfigManager.getInstance().getProperties().getProperty("logapi");
		if (url == null || url.length() == 0) {
			// A missing or empty address is reported through the same error listener a failed
			// request would use, and nothing is sent.
			new LogUploadErrorListener(this).onErrorResponse(new VolleyError("logapi is not configured"));
			return;
		}
		// The file is read once, on the calling thread, before the request is queued; a missing or
		// unreadable file sends an empty string.
		final String log = readLog();
		StringRequest request = new StringRequest(Request.Method.POST, url, new LogUploadSuccessListener(this),
				new LogUploadErrorListener(this)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("log", log);
				return params;
			}
		};
		BaseApplication.getInstance().addToRequestQueue(request, activity.tag);
	}

	private String readLog() {
		if (!logFile.exists()) {
			return "";
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(logFile);
			String text = StreamUtil.readString(in);
			return text == null ? "" : text;
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
