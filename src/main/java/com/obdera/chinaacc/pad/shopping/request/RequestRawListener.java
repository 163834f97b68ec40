/*
 * Volley success callback for requestNotify that forwards the raw body to the Handler without
 * checking it.
 */
package com.obdera.chinaacc.pad.shopping.request;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.obdera.frame.log.DebugMode;

/**
 * 请求验证成功处理
 */
 class RequestRawListener implements Response.Listener<String> {

    final CourseRequestSender requester;
    final Handler handler;

    RequestRawListener(CourseRequestSender courseRequester, Handler requestHandler){
        this.requester = courseRequester;
        this.handler = requestHandler;
    }

    /**
     * 响应成功
     */
    @Override
    public void onResponse(String response) {
        DebugMode.d(CourseRequestSender.TAG, response);
        // The body travels in obj with what 21 even when it is null or empty, so the Handler must
        // check it; Message.obtain reuses pooled messages.
        Message message = Message.obtain();
        message.what = 21;
        message.obj = response;
        handler.sendMessage(message);
    }

}
