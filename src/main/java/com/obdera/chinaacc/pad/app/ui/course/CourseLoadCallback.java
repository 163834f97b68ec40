/*
 * Turns the outcome of an async course-state load into one call to
 * CourseStateFragment.showCourseState, so the host renders success and failure through the same
 * method.
 */
package com.obdera.chinaacc.pad.app.ui.course;

import com.obdera.chinaacc.pad.app.model.CourseState;
import com.obdera.chinaacc.pad.app.request.DataLoader;
import com.obdera.frame.task.TaskCallback;

/** 课程异步加载任务回调 */
class CourseLoadCallback implements TaskCallback {
	final CourseStateFragment host;
	final DataLoader loader;

	CourseLoadCallback(CourseStateFragment frg, DataLoader dataLoader) {
		host = frg;
		loader = dataLoader;
	}

	@Override
	public void onSuccess() {
		CourseState result = (CourseState) loader.getResult();
		host.showCourseState(result);
	}

	@Override
	public void onFailure(Throwable t) {
		// On failure the host builds a fallback state itself and the throwable is ignored; on
		// success the loader result must be a CourseState or the cast throws.
		CourseState result = host.buildCourseState();
		host.showCourseState(result);
	}
}
