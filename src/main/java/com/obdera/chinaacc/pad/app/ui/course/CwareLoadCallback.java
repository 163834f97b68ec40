/*
 * Finishes a refresh started by refreshCwareList: stops both loading indicators, schedules the
 * panel to hide after 3000 ms and selects the first course.
 */
package com.obdera.chinaacc.pad.app.ui.course;

import com.obdera.chinaacc.pad.course.entity.CourseWare;
import com.obdera.frame.cache.CacheUpdater;
import com.obdera.frame.task.TaskCallback;

import java.util.List;

class CwareLoadCallback implements TaskCallback {
	final CwareListFragment fragment;

	CwareLoadCallback(CwareListFragment frg) {
		fragment = frg;
	}

	@Override
	public void onFailure(Throwable error) {
		fragment.hideLoading();
		fragment.courseList.stopRefresh();
		fragment.hideAfterDelay(3000);
		try {
			// Falls back to the first course already shown; the try turns an empty list into a
			// printed stack trace instead of a crash.
			fragment.selectCourse(fragment.courses.get(0));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess() {
		fragment.hideLoading();
		fragment.courseList.stopRefresh();
		fragment.hideAfterDelay(3000);
		// 加载数据成功，隐藏加载动画，显示课程列表
		List<CourseWare> cwares = (List<CourseWare>) fragment.adapter.getData();
		// Only a non-empty result updates the cache time and selection, but showCourses runs even
		// for null or empty data.
		if (cwares != null && !cwares.isEmpty()) {
			// 更新缓存同步时间
			CacheUpdater.markUpdated(fragment.cwareUrl);
			fragment.selectCourse(cwares.get(0));
		}
		fragment.showCourses(cwares);
	}
}
