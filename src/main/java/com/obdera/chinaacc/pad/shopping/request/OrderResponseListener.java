/*
 * Volley success callback for OrderLoader. It turns the body into a stream, parses it as account
 * XML through ResponseParser and, on code "1", packs the parsed values into a CourseInfo sent with
 * sendSuccess. Every other outcome ends in sendError(null).
 */
package com.obdera.chinaacc.pad.shopping.request;

import com.android.volley.Response;
import com.obdera.chinaacc.pad.shopping.bean.CourseInfo;
import com.obdera.chinaacc.pad.shopping.dispatch.Sender.SendHandler;
import com.obdera.chinaacc.pad.shopping.util.ResponseParser;
import com.obdera.chinaacc.pad.shopping.util.ShoppingListUtils;

import java.io.InputStream;
import java.util.Map;

/**
 * 订单响应监听
 */
 class OrderResponseListener implements Response.Listener<String> {
    
	final OrderLoader loader;
	final SendHandler callback;

    OrderResponseListener(OrderLoader loader, SendHandler callback){
		this.loader = loader;
		this.callback = callback;
		
	}
	
	@Override
	public void onResponse(String response) {
		InputStream inputStream = ShoppingListUtils.toInputStream(response);
        // A null stream from ShoppingListUtils.toInputStream is treated as a failed response.
        if (inputStream == null) {
        	callback.sendError(null);
		}else{
			Map<String, Object> payMap = ResponseParser
                    .parseAccountXml(inputStream);
			if(payMap!=null){
                String dataCode = (String) payMap.get("code");
                // Only the exact string "1" succeeds; a missing code gives null, which fails the
                // equals check.
                if ("1".equals(dataCode)) {
                    // Each value is cast to String, so the parser must store these keys as strings
                    // or null; any other type throws ClassCastException inside the Volley
                    // callback.
                    CourseInfo courseInfo = new CourseInfo();
                    courseInfo.setCourseId((String) payMap.get("sumcost"));
                    courseInfo.setCourseName((String) payMap.get("cardName"));
                    courseInfo.setTeacher((String) payMap.get("account"));
                    courseInfo.setPrice((String) payMap.get("discountMoney"));
                    courseInfo.setStartTime((String) payMap.get("payMoney"));
                    courseInfo.setEndTime((String) payMap.get("zk"));
                    courseInfo.setStatus((String) payMap.get("agio"));
                    courseInfo.setCategory((String) payMap.get("cardbalance"));
                    callback.sendSuccess(courseInfo);
                }else{
                	callback.sendError(null);
                }
			}else{
				callback.sendError(null);
			}
		}
	}
}
