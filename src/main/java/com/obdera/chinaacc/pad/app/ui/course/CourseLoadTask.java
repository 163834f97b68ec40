/*
 * Handles the end of a course load. Any courses returned are shown at once. In both branches a
 * live network starts a subject refresh, while no network only hides the loading view. When
 * nothing loaded and the network is down, it also shows a short toast (duration 0 is
 * Toast.LENGTH_SHORT), puts an error on the fragment and switches the host activity to tab 0.
 */
package com.obdera.chinaacc.pad.app.ui.course;

import android.content.Context;
import android.widget.Toast;

import com.obdera.chinaacc.pad.app.adapter.CourseGridAdapter;
import com.obdera.chinaacc.pad.course.ui.MajorActivity;
import com.obdera.frame.model.RequestType;
import com.obdera.frame.util.NetworkUtil;

import java.util.List;

class CourseLoadTask extends CourseGridAdapter {
     final SubjectFragment fragment;
    CourseLoadTask(SubjectFragment fragment, Context context, RequestType listener) {
		super(context, listener);
        this.fragment = fragment;
	}
	@Override
	public void onLoaded() {
		super.onLoaded();
		// A null result takes the same else branch as an empty list.
		List courses = (List) getResult();
		if (courses != null && !courses.isEmpty()) {
			fragment.showSubjects(courses);
			if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
				fragment.refreshSubjects(false);
			} else {
				fragment.hideLoading();
			}
		} else {
			if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
				fragment.refreshSubjects(false);
			} else {
				fragment.hideLoading();
				// 提示网络失败信息
				MajorActivity.userId = "uid";
				Toast.makeText(fragment.getActivity(), "请检查您的网络连接", 0).show();
				fragment.showSubjectError(true, true, "本地没有课程数据");
				((MajorActivity) fragment.getActivity()).setCurrentTab(0);
			}
		}
	}
}
