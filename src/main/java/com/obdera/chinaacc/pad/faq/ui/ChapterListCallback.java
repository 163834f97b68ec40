/*
 * Receives the loaded FaqSection for the chapter screen and stores its name as courseCode and its
 * items as chapterItems. A null or empty item list schedules message 0x41 on the activity handler
 * after 300 ms. Otherwise callUpdateChapterSelection runs once per item index. A failure hides the
 * loading view and shows the error view.
 */
package com.obdera.chinaacc.pad.faq.ui;

import com.obdera.chinaacc.pad.faq.model.FaqSection;
import com.obdera.chinaacc.pad.faq.widget.DataCallback;
import com.obdera.frame.log.DebugMode;

class ChapterListCallback implements DataCallback<FaqSection> {

	final SelectChapterActivity activity;

	ChapterListCallback(SelectChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(FaqSection section) {
		activity.hideLoading();
		activity.courseCode = section.getName();
		DebugMode.log(activity.tag, "code " + activity.courseCode);
		activity.chapterItems = section.getItems();
		if (activity.chapterItems == null || activity.chapterItems.size() <= 0) {
			activity.handler.sendEmptyMessageDelayed(0x41, 300);
		} else {
			for (int i = 0; i < activity.chapterItems.size(); i++) {
				SelectChapterActivity.callUpdateChapterSelection(activity, i, section);
			}
		}
	}

	@Override
	public void onFailure() {
		activity.hideLoading();
		activity.showError(true);
	}

}
