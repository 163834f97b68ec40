/*
 * On a successful old-lecture response, starts background parsing of the paper HTML, then queues
 * the time-point request without waiting for that parsing to finish.
 */
package com.obdera.chinaacc.pad.course.download;

import com.android.volley.Response;

import java.io.InputStream;

class OldLectureListener implements Response.Listener<InputStream> {
	final PaperDownloader downloader;

	OldLectureListener(PaperDownloader downloader) {
		super();
		this.downloader = downloader;
	}

	@Override
	public void onResponse(InputStream response) {
		downloader.parsePaper(response);
		downloader.requestTimePoint();
	}

}
