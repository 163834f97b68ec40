package com.obdera.chinaacc.pad.app.ui.course;

import com.obdera.frame.task.TaskCallback;

/**
 * 课程选择侦听器
 * 
 * 
 */
public interface CourseSelectListener extends TaskCallback {

	/**
	 * 选择课程后回调
	 * 
	 * @param course
	 *            选中的课程
	 */
	void onCourseSelected(Object course);
}
