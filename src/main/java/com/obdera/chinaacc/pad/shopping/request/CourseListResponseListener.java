/*
 * Volley success callback for CourseListLoader: it parses the body and sends the course list when
 * the code is "1". Otherwise it calls sendError.
 */
package com.obdera.chinaacc.pad.shopping.request;

import com.android.volley.Response;
import com.obdera.chinaacc.pad.shopping.model.CourseItem;
import com.obdera.chinaacc.pad.shopping.dispatch.Loader.LoadHandler;
import com.obdera.frame.log.DebugMode;

import java.util.List;
import java.util.Map;

/**
 * 响应监听
 */
 class CourseListResponseListener implements Response.Listener<String> {
 	 
	final CourseListLoader loader;
	final LoadHandler callback;

    CourseListResponseListener(CourseListLoader loader, LoadHandler callback){
		this.loader = loader;
		this.callback = callback;

	}

	/**
	 * 响应成功
	 */
	@Override
	public void onResponse(String response) {
		DebugMode.d("getCourse",response);
		Map<String, Object> map = loader.parseCourseList(response);
		String code = null;
		// For a null body the parsed code is ignored and stays null, so the result is sendError.
		if (response != null) {
			code = (String) map.get("code");
		}

		if (code != null && "1".equals(code)) {
			// Unchecked cast; parseCourseList always stores a List of CourseItem under courseList.
			List<CourseItem> list = (List<CourseItem>) map.get("courseList");
            callback.sendSuccess(list);
		} else {
            callback.sendError(null);
		}

		
	}

}
