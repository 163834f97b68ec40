/*
 * Click handler for a row's fifth button: keeps the adapter and the course bound to that slot, and
 * opens it through openCourse.
 */
package com.obdera.chinaacc.pad.app.adapter;

import android.view.View;

import com.obdera.chinaacc.pad.course.entity.Course;

class FifthCourseListener implements View.OnClickListener {
	final CourseGridAdapter owner;
	final Course course;

	FifthCourseListener(CourseGridAdapter adapter, Course course) {
		this.owner = adapter;
		this.course = course;
	}

	@Override
	public void onClick(View arg0) {
		owner.openCourse(course);
	}
}
