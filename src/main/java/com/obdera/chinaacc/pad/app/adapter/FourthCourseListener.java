/*
 * Click handler for a row's fourth button: keeps the adapter and the course bound to that slot,
 * and opens it through openCourse.
 */
package com.obdera.chinaacc.pad.app.adapter;

import android.view.View;

import com.obdera.chinaacc.pad.course.entity.Course;

class FourthCourseListener implements View.OnClickListener {
	final CourseGridAdapter owner;
	final Course course;

	FourthCourseListener(CourseGridAdapter adapter, Course course0) {
		this.owner = adapter;
		this.course = course0;
	}

	@Override
	public void onClick(View arg0) {
		owner.openCourse(course);
	}
}
