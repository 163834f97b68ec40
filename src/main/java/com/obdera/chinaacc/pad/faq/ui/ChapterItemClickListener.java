/*
 * Applies a chapter picked from the popup list. The popup is dismissed and its field cleared; the
 * FaqImage item's url becomes chapterName, and its thumb becomes chapterCode, which is then shown
 * as the chapter text.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.pad.faq.model.FaqImage;

class ChapterItemClickListener implements AdapterView.OnItemClickListener {

	final SelectChapterActivity activity;

	ChapterItemClickListener(SelectChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.chapterPopup.dismiss();
		activity.chapterPopup = null;
		FaqImage item = (FaqImage) parent.getItemAtPosition(position);
		activity.chapterName = item.getUrl();
		activity.chapterCode = item.getThumb();
		activity.chapterView.setChapterText(activity.chapterCode);
	}
}
