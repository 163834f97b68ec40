/*
 * Volley error callback for the time-point request. It logs the error and URL only, so
 * timepoint.xml is not written for that attempt, while paper saving goes on separately.
 */
package com.obdera.chinaacc.pad.course.download;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.DebugMode;

class TimePointErrorListener implements Response.ErrorListener {
	final PaperDownloader downloader;
	final String url;

	TimePointErrorListener(PaperDownloader downloader, String url) {
		super();
		this.downloader = downloader;
		this.url = url;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		DebugMode.error("DownloadPaper", arg0.toString());
		DebugMode.error("DownloadPaper", "旧时间点url=" + url);
	}

}
