/*
 * Volley success callback for requestPay. A non-empty body goes to the Handler as code 11 with the
 * body in obj. Anything else becomes the empty code-10 message that RequestErrorListener also
 * sends.
 */
package com.obdera.chinaacc.pad.shopping.request;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.StringUtil;

/**
 * 请求验证成功处理
 */
 class RequestSuccessListener implements Response.Listener<String> {

    final CourseRequestSender requester;
    final Handler handler;

    RequestSuccessListener(CourseRequestSender courseRequester, Handler requestHandler){
        this.requester = courseRequester;
        this.handler = requestHandler;
    }

    /**
     * 响应成功
     */
    @Override
    public void onResponse(String response) {
        DebugMode.d(CourseRequestSender.TAG, response);
        // Whatever StringUtil.isNotNull rejects is handled as a failed response rather than passed
        // on.
        boolean hasData = StringUtil.isNotNull(response);
        if(!hasData){
            defaultRespHandling();
        }else{
            Message message = Message.obtain();
            message.what = 11;
            message.obj = response;
            handler.sendMessage(message);
        }
    }

    /**
     * 默认处理
     */
    private void defaultRespHandling(){
        handler.sendEmptyMessage(10);
    }
}
