/*
 * Error path of the course-update request in NewCourseActivity: it logs the error, shows a failure
 * toast, then falls back to the locally stored updates and closes the loading dialog.
 */
package com.obdera.chinaacc.pad.course.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.obdera.frame.log.DebugMode;
import com.obdera.frame.widget.ToastUtil;

class CourseListErrorListener implements Response.ErrorListener{

	final NewCourseActivity activity;
	
	CourseListErrorListener(NewCourseActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		DebugMode.log(activity.tag, error.toString());
		ToastUtil.show(activity.context, "获取最新课件信息失败");
		activity.loadLocalData();
		activity.dismissLoadingDialog();
	}
}
