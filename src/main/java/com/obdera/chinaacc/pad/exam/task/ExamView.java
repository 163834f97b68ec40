package com.obdera.chinaacc.pad.exam.task;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

/**
 * Shows question HTML with tables or images; local images are read through a file:// base URL.
 */
public class ExamView extends WebView {

	public ExamView(Context context) {
		super(context);
		setBackgroundColor(Color.TRANSPARENT);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
	}

	/** Shows the text of a question, its answer or its analysis. */
	public void loadContent(String html) {
		loadHtml(html);
	}

	/** Shows the stem of a composite question (or a question text elsewhere in the app). */
	public void loadParent(String html) {
		loadHtml(html);
	}

	private void loadHtml(String html) {
		loadDataWithBaseURL("file://", "<html><body>" + (html == null ? "" : html) + "</body></html>",
				"text/html", "utf-8", null);
	}
}
