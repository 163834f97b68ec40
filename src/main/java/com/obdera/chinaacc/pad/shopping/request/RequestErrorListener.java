/*
 * Volley error callback for CourseRequestSender.requestPay that signals failure to the Handler
 * with an empty message.
 */
package com.obdera.chinaacc.pad.shopping.request;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
* 响应失败监听
*/
 class RequestErrorListener implements Response.ErrorListener {

   final CourseRequestSender requester;
   final Handler handler;

    RequestErrorListener(CourseRequestSender courseRequester, Handler requestHandler){
       this.requester = courseRequester;
       this.handler = requestHandler;
   }

    /**
    * 网络响应失败处理
    */
    @Override
    public void onErrorResponse(VolleyError error) {
       // Posts code 10, the same code RequestSuccessListener sends for an empty body, so the
       // Handler sees both cases alike.
       handler.sendEmptyMessage(10);
   }

}
