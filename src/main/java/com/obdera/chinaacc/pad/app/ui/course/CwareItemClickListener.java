/*
 * Handles a tap on a course row: closed courses get a toast, others close the panel and are
 * selected unless already current.
 */
package com.obdera.chinaacc.pad.app.ui.course;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.course.entity.CourseWare;
import com.obdera.frame.widget.ToastUtil;

/**
 * 课程项点击事件
 * 
 */
class CwareItemClickListener implements AdapterView.OnItemClickListener {
	final CwareListFragment fragment;

	CwareItemClickListener(CwareListFragment frg) {
		fragment = frg;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter index is the list position minus one, so position 0 is ignored and position
		// 3 reads item 2.
		int actIndex = position - 1;
		if (actIndex < 0) {
			return;
		}
		Object o = fragment.adapter.getItem(actIndex);
		if (o != null && o instanceof CourseWare) {
			CourseWare course = (CourseWare) o;
			if ("0".equals(course.getOpenState())) {
				ToastUtil.show(fragment.getActivity(),
						R.string.course_mobile_open_off);
				return;
			}
			String courseId = course.getCwareId();
			// Cancels any pending delayed hide before hiding now, so the queued message does not
			// run hideCwareView a second time.
			fragment.hideHandler.removeMessages(CwareListFragment.HIDE_MESSAGE);
			fragment.hideCwareView();
			if (!fragment.currentCwareId.equals(courseId)) {
				fragment.selectCourse(course);
			}
		}
	}
}
