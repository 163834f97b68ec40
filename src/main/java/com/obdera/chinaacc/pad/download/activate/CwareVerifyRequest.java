/*
 * Builds and parses the purchase check for a parsed zip package. buildVerifyParams turns the video
 * ids and the user id into parameters with a hashed pkey, and the constructor sends them as a GET
 * to the configured verify URL. parseNetworkResponse reduces the JSON reply to a single purchased
 * cwid, or to an empty string when none is found.
 */
package com.obdera.chinaacc.pad.download.activate;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.pad.app.net.BaseStringRequest;
import com.obdera.classroom.cwarepackage.cware.CwareInfo;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校验购买情况请求，成功后返回已购买的cwid（未找到时为空字符串）
 */
public class CwareVerifyRequest extends BaseStringRequest<String> {

	/**
	 * 构造请求
	 * 
	 * @param params
	 *            请求参数
	 * @param errorListener
	 *            错误监听
	 * @param responseListener
	 *            请求结果监听
	 */
	public CwareVerifyRequest(Map<String, String> params, Response.ErrorListener errorListener,
			Response.Listener<String> responseListener) {
		// Method 0 is Volley's GET, so buildUrl appends params to the courseapi base plus the
		// IMOPRT_CWARE_VERIFY path.
		super(0, StringUtil.buildUrl(ConfigManager.getInstance().getProperties()
				.getProperty("courseapi")
				+ ConfigManager.getInstance().getProperties().getProperty("IMOPRT_CWARE_VERIFY"),
				params), errorListener, responseListener);
	}

	/** 返回cwid */
	@Override
	protected Response<String> parseNetworkResponse(
			NetworkResponse response) {
		Response<String> result;
		try {
			String json = "";
			// A null response yields a success with an empty id, which ImportResponseListener
			// treats as not purchased.
			if (response != null) {
				String jsonString = new String(response.data,
						HttpHeaderParser.parseCharset(response.headers));
				json = parseCwid(jsonString);
			}
			result = Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			// Decoding or parsing exceptions become a ParseError and go to the error listener,
			// which marks the row 6.
			result = Response.error(new ParseError(e));
		}
		return result;
	}

	private String parseCwid(String json) {
		DebugMode.debug("CheckBuyReq", json);
		String cwid = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			String result = jsonObject.optString("code");
			// Any code other than "1" gives an empty id.
			if ("1".equals(result)) {
				JSONArray infoArray = jsonObject.optJSONArray("cwidInfo");
				// Returns the cwid of the first entry whose payFlag is "1": for entries flagged 0
				// and then 1, the second entry's cwid is used. A missing cwidInfo makes infoArray
				// null, and the resulting exception is not a JSONException, so it reaches
				// parseNetworkResponse as a ParseError.
				for (int i = 0; i < infoArray.length(); i++) {
					JSONObject infoObject = infoArray.optJSONObject(i);
					String payFlag = infoObject.optString("payFlag");
					if ("1".equals(payFlag)) {
						cwid = infoObject.optString("cwid");
						return cwid;
					}
				}
			} else {
				return cwid;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cwid;
	}

	/**
	 * 构造请求参数
	 * 
	 * @param list
	 *            云课包列表
	 * @param userId
	 *            用户id
	 * @return 请求参数
	 */
	public static Map<String, String> buildVerifyParams(List<CwareInfo> list, String userId) {
		Map<String, String> map = new HashMap<String, String>();
		StringBuilder builder = new StringBuilder();
		int size = list.size();
		// Joins the ids with commas and no trailing comma: ids a, b and c give "a,b,c"; an empty
		// list gives an empty string.
		for (int i = 0; i < size; i++) {
			if (i < size - 1) {
				builder.append(list.get(i).getVideoId() + ",");
			} else {
				builder.append(list.get(i).getVideoId());
			}
		}
		String cwids = builder.toString();
		String time = DateUtil.format(new Date());
		// pkey hashes the joined ids, the formatted time, the user id and the PERSONAL_KEY3
		// property, in that order. The same time string is also sent as time, so both come from
		// this one format call.
		map.put(
				"pkey",
				HashUtil.hash(cwids + time + userId
						+ ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3")));
		map.put("time", time);
		map.put("cwid", cwids);
		map.put("uid", userId);
		return map;
	}

}
