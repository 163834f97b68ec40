/*
 * Tapping a category row opens the ask screen through callOpenAskActivity. It passes the row's
 * count as siteCourseId and its total as voiceUrl, each turned into a string, so a count of 12
 * becomes "12".
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.pad.faq.model.FaqStatistics;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final FaqCategoryActivity activity;

	CategoryItemClickListener(FaqCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FaqStatistics category = (FaqStatistics) activity.listView.getItemAtPosition(position);
		String siteCourseId = "" + category.getCount();
		String voiceUrl = "" + category.getTotal();
		FaqCategoryActivity.callOpenAskActivity(activity, siteCourseId, voiceUrl);
	}

}
