/*
 * Handles pull-down on the course list, refreshing with the API type for the user's paid status
 * only when the network is up.
 */
package com.obdera.chinaacc.pad.app.ui.course;

import android.widget.Toast;

import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.request.ApiType;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.widget.XListView;

class CwareRefreshListener implements XListView.RefreshListener {
	final CwareListFragment fragment;

	CwareRefreshListener(CwareListFragment frg) {
		fragment = frg;
	}

	@Override
	public void onRefresh() {
		if(NetworkUtil.isNetworkAvailable(fragment.getActivity())){
			ApiType type = UserSession.isPaidUser() ? ApiType.Cware : ApiType.Free_Cware;
			fragment.refreshCwareList(true,type);
		}else{
			Toast.makeText(fragment.getActivity(), "请检查您的网络连接", Toast.LENGTH_SHORT).show();
			// Offline no load runs, so the refresh header has to be stopped here.
			fragment.courseList.stopRefresh();
		}
	}

	@Override
	public void onLoadMore() {
	}
}
