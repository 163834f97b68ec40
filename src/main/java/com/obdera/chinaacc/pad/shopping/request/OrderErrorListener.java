/*
 * Volley error callback for OrderLoader that reports any network failure as sendError(null) on the
 * SendHandler.
 */
package com.obdera.chinaacc.pad.shopping.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.pad.shopping.dispatch.Sender.SendHandler;

/**
 * 订单失败监听
 */
 class OrderErrorListener implements Response.ErrorListener {
    final OrderLoader loader;
    final SendHandler callback;

    OrderErrorListener(OrderLoader loader, SendHandler callback){
		 this.loader = loader;
		 this.callback = callback;
	}
	
	/**
	 * 网络请求失败
	 */
	@Override
	public void onErrorResponse(VolleyError arg0) {
		// The VolleyError is discarded, so the handler cannot tell one kind of network failure
		// from another.
		callback.sendError(null);
	}
	
}
