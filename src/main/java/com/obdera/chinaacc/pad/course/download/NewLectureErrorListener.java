/*
 * Volley error callback for the new-lecture request: it only logs the error and the request URL
 * under the DownloadPaper tag, and starts no fallback request.
 */
package com.obdera.chinaacc.pad.course.download;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.DebugMode;

class NewLectureErrorListener implements Response.ErrorListener {
	final PaperDownloader downloader;
	final String url;

	NewLectureErrorListener(PaperDownloader downloader, String url) {
		super();
		this.downloader = downloader;
		this.url = url;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		DebugMode.error("DownloadPaper", arg0.toString());
		DebugMode.error("DownloadPaper", "新讲义url=" + url);
	}

}
