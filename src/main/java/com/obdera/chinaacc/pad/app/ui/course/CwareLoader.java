/*
 * Acts as both the course list adapter and the first loader: after the initial query it shows the
 * data, then decides whether a network refresh is needed.
 */
package com.obdera.chinaacc.pad.app.ui.course;

import android.content.Context;
import android.widget.Toast;

import com.obdera.chinaacc.pad.app.adapter.ClassListAdapter;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.request.ApiType;
import com.obdera.chinaacc.pad.course.entity.CourseWare;
import com.obdera.frame.cache.CacheUpdater;
import com.obdera.frame.data.DataQuery;
import com.obdera.frame.util.NetworkUtil;

import java.util.List;

class CwareLoader extends ClassListAdapter {
	final CwareListFragment fragment;

	CwareLoader(CwareListFragment frg, Context context, DataQuery queryType) {
		super(context, queryType);
		fragment = frg;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess() {
		super.onSuccess();
		List<CourseWare> cwares = (List<CourseWare>) getData();
		// No data: refresh with the progress bar if the network is up, else toast and stop
		// loading; nothing is selected.
		if (cwares == null || cwares.isEmpty()) {
			if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
				ApiType type = UserSession.isPaidUser() ? ApiType.Cware : ApiType.Free_Cware;
				fragment.refreshCwareList(false, type );
			} else {
				Toast.makeText(fragment.getActivity(), "请检查您的网络连接", Toast.LENGTH_SHORT).show();
				fragment.hideLoading();
			}
			return;
		}
		// 显示课程列表
		fragment.showCourses(cwares);
		fragment.hideLoading();
		// With data shown, an expired cache plus a network triggers a pull-down style refresh
		// whose CwareLoadCallback selects the first course; otherwise the first course is selected
		// here and the panel hides after 3000 ms.
		if (NetworkUtil.isNetworkAvailable(fragment.getActivity()) && CacheUpdater.isExpired(1, fragment.cwareUrl)) {
			ApiType type = UserSession.isPaidUser() ? ApiType.Cware : ApiType.Free_Cware;
			// 刷新课程列表
			fragment.refreshCwareList(true, type);
		} else {
			fragment.hideAfterDelay(3000);
			fragment.selectCourse(cwares.get(0));
		}
	}
}
