/*
 * Volley error callback for the old-lecture request: it logs the error and the failed URL. The
 * time-point request is chained only from OldLectureListener, so it is not started here.
 */
package com.obdera.chinaacc.pad.course.download;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.DebugMode;

class OldLectureErrorListener implements Response.ErrorListener {
	final PaperDownloader downloader;
	final String oldUrl;

	OldLectureErrorListener(PaperDownloader downloader, String oldUrl) {
		super();
		this.downloader = downloader;
		this.oldUrl = oldUrl;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		DebugMode.error("DownloadPaper", arg0.toString());
		DebugMode.error("DownloadPaper", "旧讲义url=" + oldUrl);

	}
}
