/*
 * Handles the result of refreshMajors, falling back to the fragment's previous list when the new
 * one is missing.
 */
package com.obdera.chinaacc.pad.app.ui.course;

import com.obdera.chinaacc.pad.app.model.Chapter;
import com.obdera.frame.cache.CacheUpdater;
import com.obdera.frame.task.TaskCallback;

import java.util.List;

class MajorLoadCallback implements TaskCallback {
	final MajorFragment fragment;

	MajorLoadCallback(MajorFragment frg) {
		fragment = frg;
	}

	@Override
	public void onFailure(Throwable t) {
		fragment.hideLoading();
		// 再次验证是否为空
		if (fragment.majors == null || fragment.majors.isEmpty()) {
			fragment.showMajorError(true, "数据加载失败,请稍后重试");
		} else {
			fragment.showMajorError(false, "");
			// Puts the previous list back into the adapter and hides the error.
			fragment.adapter.setData(fragment.majors);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess() {
		fragment.hideLoading();
		List<Chapter> majors = (List<Chapter>) fragment.adapter.getData();
		// Null data counts as failure and reuses the previous list; a non-empty list updates the
		// cache time and is shown; an empty list shows the no-course-data message instead.
		if (majors == null) {
			// 再次验证是否为空
			if (fragment.majors == null || fragment.majors.isEmpty()) {
				fragment.showMajorError(true, "数据加载失败,请稍后重试");
			} else {
				fragment.showMajorError(false, "");
				fragment.adapter.setData(fragment.majors);
			}
		} else if (!majors.isEmpty()) {
			// 更新缓存同步时间
			CacheUpdater.markUpdated(fragment.majorUrl);
			fragment.showMajorError(false, "");
			fragment.showMajors(majors);
		} else {
			fragment.showMajorError(true, "没有课程数据");
		}
	}
}
