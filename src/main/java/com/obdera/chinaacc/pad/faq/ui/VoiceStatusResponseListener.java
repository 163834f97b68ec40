/*
 * Reads isVoice from resultValue when code is "1" and passes a non-empty value to
 * resultCallback.onResult. A different code or an empty value calls onFailure instead.
 */
package com.obdera.chinaacc.pad.faq.ui;

import com.android.volley.Response;

import org.json.JSONObject;

class VoiceStatusResponseListener implements Response.Listener<JSONObject> {
	final FaqNewAskActivity activity;

	VoiceStatusResponseListener(FaqNewAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			String code = response.getString("code");
			if ("1".equals(code)) {
				JSONObject body = response.getJSONObject("resultValue");
				String isVoice = body.getString("isVoice");
				if (isVoice != null && !"".equals(isVoice)) {
					activity.resultCallback.onResult(isVoice);
				} else {
					activity.resultCallback.onFailure();
				}
			} else {
				activity.resultCallback.onFailure();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
