/*
 * Shows majors in an ExpandableListView added under the layout from LoadStateFragment. loadMajors
 * creates a MajorLoader as adapter and loader; its onSuccess displays data and may call
 * refreshMajors, whose MajorLoadCallback handles the final result. The majors field keeps the last
 * list shown and is the fallback when a later load returns nothing.
 */
package com.obdera.chinaacc.pad.app.ui.course;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.obdera.chinaacc.pad.app.adapter.MajorGroupAdapter;
import com.obdera.chinaacc.pad.app.model.Chapter;
import com.obdera.chinaacc.pad.app.request.ApiType;
import com.obdera.chinaacc.pad.app.request.QueryType;
import com.obdera.chinaacc.pad.app.request.SyncInfoStore;
import com.obdera.chinaacc.pad.app.view.LoadErrLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 专业按钮
 * 
 * 
 */
public class MajorFragment extends LoadStateFragment {

	/** 专业 */
	List<Chapter> majors = new ArrayList<Chapter>();
	/** 专业列表 */
	ExpandableListView majorList;
	/** 专业列表适配器 */
	MajorGroupAdapter adapter;
	/** 加载错误提示 */
	LoadErrLayout loadErrLayout;

	String majorUrl = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The superclass view must be a LinearLayout, or this cast throws ClassCastException.
		LinearLayout majorLayout = (LinearLayout) super.onCreateView(inflater,
				container, savedInstanceState);

		loadErrLayout = getLoadErrLayout();
		// The major API base URL is the cache key checked by MajorLoader and updated by
		// MajorLoadCallback.
		majorUrl = new SyncInfoStore(getActivity()).getBaseUrl(ApiType.Major);
		majorList = new ExpandableListView(getActivity());
		majorLayout.addView(majorList);
		majorList.setGroupIndicator(null);
		majorList.setDivider(null);
		majorList.setCacheColorHint(Color.parseColor("#00000000"));
		majorList.setFadingEdgeLength(0);
		loadMajors();
		// Set after loadMajors, so a retry always finds the adapter that refreshMajors reuses.
		loadErrLayout.setRetryClickListener(new MajorRetryClickListener(this));
		return majorLayout;
	}

	/** 加载专业 */
	private void loadMajors() {
		showLoading();
		adapter = new MajorLoader(this, getActivity(), QueryType.Query_Major);
		adapter.clearData();
	}

	/**
	 * 刷新专业
	 * 
	 */
	final void refreshMajors() {
		// 显示加载进度条
		showLoading();
		adapter.reload();
		adapter.setApiType(ApiType.Major);
		adapter.addDataListener(new MajorLoadCallback(this));
		adapter.clearData();
	}

	/**
	 * 显示专业错误
	 * 
	 * @param showError
	 *            是否显示
	 * @param errorText
	 *            错误提示
	 */
	void showMajorError(boolean showError, String errorText) {
		loadErrLayout.setErrVisible(showError);
		loadErrLayout.setErrText(errorText);
	}

	/**
	 * 显示专业列表
	 * 
	 * @param majors
	 *            专业
	 */
	void showMajors(List<Chapter> majors) {
		// Kept as the fallback MajorLoadCallback restores when a load yields nothing; the adapter
		// gets the list view before it is attached.
		this.majors = majors;
		adapter.setListView(majorList);
		majorList.setAdapter(adapter);
	}
}
