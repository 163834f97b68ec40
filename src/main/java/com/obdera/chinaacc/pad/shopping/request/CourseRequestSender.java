/*
 * Makes the two payment-server calls behind UnionPayRequester and reports back through an Android
 * Handler instead of a callback. requestPay uses RequestSuccessListener and RequestErrorListener,
 * which post message codes 11 or 10. requestNotify uses RequestRawListener and
 * RequestFailListener, which post 21 or 20.
 */
package com.obdera.chinaacc.pad.shopping.request;

import android.content.Context;
import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.pad.shopping.api.CourseApi;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.DebugMode;
import com.obdera.pay.unionpay.UnionPayRequester;

public class CourseRequestSender implements UnionPayRequester {

	final static String TAG = CourseRequestSender.class.getSimpleName();

	@Override
	public void requestPay(Context context, Handler requestHandler,
			String orderNum, String timeStamp, String chkValue) {
		String url = CourseApi.buildUnionPayUrl(orderNum, timeStamp, chkValue);
		DebugMode.d(TAG, url);
		StringRequest request = new StringRequest(url,
				new RequestSuccessListener(this, requestHandler),
				new RequestErrorListener(this, requestHandler));
		// Returns at once; the Handler hears the outcome later from one of the listeners.
		BaseApplication.getInstance().getRequestQueue().add(request);
	}

	@Override
	public void requestNotify(Context context, Handler requestHandler, 
			String timeStamp, String orderNum) {
		String url = CourseApi.buildUnionNotifyUrl(timeStamp, orderNum);
		DebugMode.d(TAG, url);
		// Names GET explicitly, while requestPay uses the three-argument StringRequest
		// constructor, which Volley also sends as GET.
		StringRequest request = new StringRequest(Request.Method.GET,url,
				new RequestRawListener(this, requestHandler),
				new RequestFailListener(this, requestHandler));
		BaseApplication.getInstance().getRequestQueue().add(request);
	}
}
