/*
 * Switches the course list to the second year group when the right tab is clicked, unless the
 * adapter already has index 1 selected; tabIndex is set before the check.
 */
package com.obdera.chinaacc.pad.app.ui.course;

import android.view.View;

/**
 * 课程选择选项卡点击事件
 * 
 */
class CwareTabRightClickListener implements View.OnClickListener {
	final CwareListFragment fragment;

	CwareTabRightClickListener(CwareListFragment frg) {
		fragment = frg;
	}

	@Override
	public void onClick(View v) {
		fragment.tabIndex = 1;
		// 防止重复点击
		if (fragment.tabIndex == fragment.adapter.getSelectedIndex()) {
			return;
		}
		fragment.highlightTab(fragment.tabIndex);
		fragment.adapter.selectAndRefresh(fragment.tabIndex);
	}
}
