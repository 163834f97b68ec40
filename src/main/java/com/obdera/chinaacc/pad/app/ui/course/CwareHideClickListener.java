/*
 * Hides the course panel at once when the hiddenText view that CwareListFragment binds it to is
 * clicked.
 */
package com.obdera.chinaacc.pad.app.ui.course;

import android.view.View;

/**
 * 隐藏课程栏目的点击事件
 * 
 */
class CwareHideClickListener implements View.OnClickListener {
	final CwareListFragment fragment;

	CwareHideClickListener(CwareListFragment frg) {
		fragment = frg;
	}

	@Override
	public void onClick(View v) {
		fragment.hideCwareView();
	}
}
