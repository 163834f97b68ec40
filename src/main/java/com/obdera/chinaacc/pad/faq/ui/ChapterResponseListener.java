/*
 * Passes a parsed FaqSection straight to the activity's chapterCallback.onResult.
 * ChapterErrorListener sends failures to the same callback.
 */
package com.obdera.chinaacc.pad.faq.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.pad.faq.model.FaqSection;

class ChapterResponseListener implements Response.Listener<FaqSection> {
	final SelectChapterActivity activity;

	ChapterResponseListener(SelectChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(FaqSection response) {
		activity.chapterCallback.onResult(response);
	}

}
