/*
 * Pull-down handler for the subject list: refreshes when the network is up; offline it toasts and
 * stops the refresh header itself, since no load will.
 */
package com.obdera.chinaacc.pad.app.ui.course;

import android.widget.Toast;

import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.widget.XListView;

class SubjectRefreshListener implements XListView.RefreshListener {
	final SubjectFragment fragment;

	SubjectRefreshListener(SubjectFragment frg) {
		fragment = frg;
	}

	@Override
	public void onRefresh() {
		if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
			fragment.refreshSubjects(true);
		} else {
			Toast.makeText(fragment.getActivity(), "请检查您的网络连接", Toast.LENGTH_SHORT).show();
			fragment.subjectList.stopRefresh();
		}
	}

	@Override
	public void onLoadMore() {
	}
}
