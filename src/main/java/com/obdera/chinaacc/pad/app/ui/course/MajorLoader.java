/*
 * First loader and adapter for majors: after the initial query it shows the data and refreshes
 * from the network when needed.
 */
package com.obdera.chinaacc.pad.app.ui.course;

import android.content.Context;

import com.obdera.chinaacc.pad.app.adapter.MajorGroupAdapter;
import com.obdera.chinaacc.pad.app.model.Chapter;
import com.obdera.frame.cache.CacheUpdater;
import com.obdera.frame.data.DataQuery;
import com.obdera.frame.util.NetworkUtil;

import java.util.List;

class MajorLoader extends MajorGroupAdapter {
	final MajorFragment fragment;

	MajorLoader(MajorFragment frg, Context context, DataQuery queryType) {
		super(context, queryType);
		fragment = frg;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess() {
		super.onSuccess();
		List<Chapter> majors = (List<Chapter>) getData();
		// No data with a network starts a refresh; offline it stops loading and shows a
		// disconnected error.
		if (majors == null || majors.isEmpty()) {
			if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
				fragment.refreshMajors();
			} else {
				fragment.hideLoading();
				fragment.showMajorError(true, "网络断开,请连接后重试");
			}
			return;
		}
		// 显示专业列表
		fragment.showMajors(majors);
		// When a refresh starts, loading stays visible until MajorLoadCallback hides it.
		if (NetworkUtil.isNetworkAvailable(fragment.getActivity()) && CacheUpdater.isExpired(1, fragment.majorUrl)) {
			// 刷新专业列表
			fragment.refreshMajors();
		} else {
			fragment.hideLoading();
		}
	}
}
