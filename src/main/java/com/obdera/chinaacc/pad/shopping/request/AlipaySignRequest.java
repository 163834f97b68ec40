/*
 * Fetches a payment sign for one order and amount over HTTP and turns the reply into a
 * code/signBack map. requestSign queues a Volley GET. The success listener sends the body back
 * through parseSignResponse, and the error listener reports failure, so both paths end at the
 * SignCallback.
 */
package com.obdera.chinaacc.pad.shopping.request;

import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.pad.shopping.api.CourseApi;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.DebugMode;
import com.obdera.pay.alipay.sign.SignCallback;
import com.obdera.pay.alipay.sign.SignRequester;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipaySignRequest implements SignRequester {

	private static final String TAG = AlipaySignRequest.class.getSimpleName();

	private String orderId;
	private String payMoney;
	
	public AlipaySignRequest(String orderId, String payMoney){
		this.orderId = orderId;
		this.payMoney = payMoney;
	}
	
	@Override
	public void requestSign(final SignCallback handler) {
		String url = CourseApi.buildPayUrl(orderId, payMoney, 2);
		DebugMode.d(TAG, url);
		StringRequest request = new StringRequest(url,
				new AlipaySignResponseListener(this, handler), 
				new AlipaySignErrorListener(this, handler));
		// Returns at once; the outcome arrives later through the two listeners.
		BaseApplication.getInstance().getRequestQueue().add(request);
	}
	
	/**
	 * 解析签名请求的响应结果
	 * @param response 响应内容
	 * @return 返回签名请求的结果
	 */
     Map<String, String> parseSignResponse(String response){
		// A null response yields an empty map, and the response listener treats that map's missing
		// code as failure.
		Map<String, String> signResult = new HashMap<String, String>();
		if(response != null){
			try {
				JSONObject data = new JSONObject(response);
				String code = data.getString("code");
				// Only code "1" copies signBack. Any other code, or a JSON error such as a missing
				// field, stores code "0".
				if("1".equals(code)){
					String signBack = data.getString("signBack");
					signResult.put("code", "1");
					signResult.put("signBack", signBack);
				}else{
					signResult.put("code", "0");
				}
			} catch (JSONException e) {
				signResult.put("code", "0");
			}
		}
		return signResult;
	}
}
