/*
 * Volley error callback for ShoppingServiceRequest that reports a network failure to the Handler
 * as an empty message.
 */
package com.obdera.chinaacc.pad.shopping.request;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 响应失败监听
 */
 class ServiceErrorListener implements Response.ErrorListener {
    final ShoppingServiceRequest requester;
    final Handler handler;

    ServiceErrorListener(ShoppingServiceRequest serviceRequester, Handler serviceHandler){
        this.requester = serviceRequester;
        this.handler = serviceHandler;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Code 10 is also ServiceResponseListener's default, so network errors and bad replies
        // reach the Handler as one code.
        handler.sendEmptyMessage(10);
    }
}
