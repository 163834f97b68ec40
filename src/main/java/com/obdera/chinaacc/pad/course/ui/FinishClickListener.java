/*
 * Click handler that finishes the held NewCourseActivity on any click of its view.
 */
package com.obdera.chinaacc.pad.course.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener{

	final NewCourseActivity activity;
	
	FinishClickListener(NewCourseActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
