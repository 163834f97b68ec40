/*
 * Volley error callback for CourseListLoader that turns any network failure into sendError on the
 * LoadHandler.
 */
package com.obdera.chinaacc.pad.shopping.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.pad.shopping.dispatch.Loader.LoadHandler;

/**
 * 响应失败监听
 */
 class CourseListErrorListener implements Response.ErrorListener {
    final CourseListLoader loader;
    final LoadHandler callback;

    CourseListErrorListener(CourseListLoader loader, LoadHandler callback){
        this.loader = loader;
        this.callback = callback;
    }

	/**
	 * 网络请求失败
	 */
	@Override
	public void onErrorResponse(VolleyError arg0) {
        // The Volley error is dropped and the handler receives null, so callers cannot see the
        // cause.
        callback.sendError(null);
	}
}
