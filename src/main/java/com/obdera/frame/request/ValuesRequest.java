/*
 * Volley POST request for member endpoints. The url is the configured memberapi base joined with
 * the path stored under pathKey. The constructor puts common fields (domain, platform source, app
 * version, device id) into a parameter map, and subclasses add their own fields with putParam.
 * Volley reads getParams when sending, then parseNetworkResponse flattens the JSON object reply
 * into ContentValues holding every field as a string. deliverResponse then passes that result to
 * the listener.
 */
package com.obdera.frame.request;

import android.content.ContentValues;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.util.AppUtil;
import com.obdera.frame.util.PhoneUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * 会员接口的POST请求：地址为memberapi加上路径键对应的路径，返回的JSON对象按字段转成ContentValues（值均为字符串）
 */
public class ValuesRequest extends Request<ContentValues> {

	protected final Context context;
	protected final Properties properties;
	/**
	 * Form fields by name. A later putParam with the same name overwrites the earlier value.
	 * getParams returns this same map, so fields added after construction are still sent.
	 */
	protected final Map<String, String> params = new HashMap<String, String>();
	private final Response.Listener<ContentValues> listener;

	public ValuesRequest(Context context, String pathKey, Response.ErrorListener errorListener,
			Response.Listener<ContentValues> listener) {
		// buildUrl is static because the super call must come first, before any field is set.
		super(Method.POST, buildUrl(pathKey), errorListener);
		// A null context falls back to the application context, which UserCheckRequest relies on.
		this.context = context == null ? BaseApplication.context : context;
		this.properties = ConfigManager.getInstance().getProperties();
		this.listener = listener;
		putParam("domain", BaseApplication.domain);
		putParam("platformSource", properties.getProperty("platformsource"));
		putParam("version", AppUtil.getVersionName(this.context));
		putParam("mid", PhoneUtil.getDeviceId(this.context));
	}

	private static String buildUrl(String pathKey) {
		Properties properties = ConfigManager.getInstance().getProperties();
		// Either key, when missing, adds an empty string. A missing path key therefore sends the
		// request to the bare memberapi base.
		return properties.getProperty("memberapi", "") + properties.getProperty(pathKey, "");
	}

	protected void putParam(String key, String value) {
		// Null values are stored as empty strings, so every field in the map has a text value.
		params.put(key, value == null ? "" : value);
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return params;
	}

	protected String readBody(NetworkResponse response) throws Exception {
		// Decodes with the charset named in the response headers. Volley's parseCharset falls back
		// to ISO-8859-1 when no charset is given.
		return new String(response.data, HttpHeaderParser.parseCharset(response.headers));
	}

	@Override
	protected Response<ContentValues> parseNetworkResponse(NetworkResponse response) {
		try {
			JSONObject json = new JSONObject(readBody(response));
			ContentValues values = new ContentValues();
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// optString turns numbers and booleans into their text and JSON null into the text
				// "null". Nested objects become their JSON text.
				values.put(key, json.optString(key));
			}
			return Response.success(values, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			// Any failure, such as a body that is not a JSON object, becomes a ParseError for the
			// error listener.
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(ContentValues response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
