/*
 * Parses the answer-time JSON and forwards the outcome to the activity's submitResultHandler. A
 * code of "1" sends message 9999 carrying answerHour.answerTime as its obj; any other code sends
 * message 8888.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.os.Message;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class AnswerTimeResponseListener implements Response.Listener<String> {

	final FaqNewAskActivity activity;

	AnswerTimeResponseListener(FaqNewAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject jsb = new JSONObject(response);
			if ("1".equals(jsb.optString("code"))) {
				JSONObject answerBody = jsb.optJSONObject("answerHour");
				Message message = Message.obtain();
				message.obj = answerBody.optString("answerTime");
				message.what = 9999;
				activity.submitResultHandler.sendMessage(message);
			} else {
				// 发送8888，让handler显示默认的时间段
				activity.submitResultHandler.sendEmptyMessage(8888);
			}
		} catch (JSONException e) {
			// When the JSON cannot be parsed, only the stack trace is printed, and the handler
			// receives neither 9999 nor 8888.
			e.printStackTrace();
		}
	}
}
