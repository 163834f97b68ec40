/*
 * Volley success listener that parses the JSON reply and sends message 9999 carrying the
 * answerTime string when code is "1", or message 8888 otherwise, to the board's messageHandler.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.os.Message;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class BoardResponseListener implements Response.Listener<String> {
    final FaqBoardActivity activity;

    BoardResponseListener(FaqBoardActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing code field does not throw; it fails this check and goes to the 8888
            // branch.
            if ("1".equals(jsonObject.optString("code"))) {
                JSONObject answerHour = jsonObject.optJSONObject("answerHour");
                String answerTimeStr = answerHour.optString("answerTime");

                Message msg = Message.obtain();
                msg.obj = answerTimeStr;
                msg.what = 9999;
                activity.messageHandler.sendMessage(msg);
            } else {
                // 发送8888，让handler显示默认的时间段
                activity.messageHandler.sendEmptyMessage(8888);
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed, and no message is sent in that case.
            e.printStackTrace();
        }
    }
}
