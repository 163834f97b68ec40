/*
 * Volley success callback for ShoppingServiceRequest that reduces the reply to a single Handler
 * message: 11 when the JSON code is "1", otherwise 10.
 */
package com.obdera.chinaacc.pad.shopping.request;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.StringUtil;

import org.json.JSONObject;

/**
 * 响应监听
 */
 class ServiceResponseListener implements Response.Listener<String> {
    final ShoppingServiceRequest requester;
    final Handler handler;

    ServiceResponseListener(ShoppingServiceRequest serviceRequester, Handler serviceHandler){
        this.requester = serviceRequester;
        this.handler = serviceHandler;
    }

    @Override
    public void onResponse(String response) {
        DebugMode.d(ShoppingServiceRequest.TAG, response);
        Message message = Message.obtain();
        // Starts as the failure code, so any path that does not reach the match below sends 10.
        message.what = 10;
        // Bodies without the text "code" skip parsing entirely; a body such as {"code":"1"} parses
        // and becomes 11, while {"code":"0"} or broken JSON stays 10.
        if(StringUtil.isNotNull(response) && response.contains("code")){
            try {
                JSONObject data = new JSONObject(response);
                if("1".equals(data.getString("code"))){
                    message.what = 11;
                }
            } catch (Exception e) {
                // 解析失败时保持失败结果，在下面统一发送
            }
        }
        handler.sendMessage(message);
    }
}
