/*
 * Opens NewCourseActivity through the host fragment's openActivity when the bound view is clicked.
 */
package com.obdera.chinaacc.pad.app.ui.course;

import android.view.View;

import com.obdera.chinaacc.pad.course.ui.NewCourseActivity;

/**
 * 跳转到选课中心的按钮侦听
 */
class NewCourseClickListener implements View.OnClickListener {
	final CourseStateFragment host;

	NewCourseClickListener(CourseStateFragment frg) {
		host = frg;
	}

	@Override
	public void onClick(View v) {
		// 跳转到选课中心
		host.openActivity(NewCourseActivity.class);
	}
}
