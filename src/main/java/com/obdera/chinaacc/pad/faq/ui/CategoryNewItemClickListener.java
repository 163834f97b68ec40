/*
 * Tapping a row of the new category screen takes the FaqStatistics item at that position and hands
 * the whole object to callOpenChapterSelect, instead of separate id strings.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.pad.faq.model.FaqStatistics;

class CategoryNewItemClickListener implements AdapterView.OnItemClickListener {

	final FaqCategoryNewActivity activity;

	CategoryNewItemClickListener(FaqCategoryNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FaqStatistics category = (FaqStatistics) activity.listView.getItemAtPosition(position);
		FaqCategoryNewActivity.callOpenChapterSelect(activity, category);
	}

}
