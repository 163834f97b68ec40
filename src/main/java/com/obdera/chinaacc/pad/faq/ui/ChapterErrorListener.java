/*
 * Routes a failed chapter request into the activity's chapterCallback.onFailure. The same callback
 * also receives successful results from ChapterResponseListener.
 */
package com.obdera.chinaacc.pad.faq.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ChapterErrorListener implements Response.ErrorListener {
	final SelectChapterActivity activity;

	ChapterErrorListener(SelectChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.chapterCallback.onFailure();
	}

}
