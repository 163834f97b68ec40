/*
 * Volley error listener that ignores the error details and sends message 8888, the same code
 * BoardResponseListener sends for a reply whose code is not "1".
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class BoardSubmitErrorListener implements Response.ErrorListener {

   final FaqBoardActivity activity;

    BoardSubmitErrorListener(FaqBoardActivity activity) {
       this.activity = activity;
    }
    
    @Override
    public void onErrorResponse(VolleyError errorResponse) {
        // 发送what=8888，让handler显示默认的时间段
        Message msg = Message.obtain();
        msg.what = 8888;
        activity.messageHandler.sendMessage(msg);
    }
}
