/*
 * Volley success callback for the new-lecture request. It hands the response stream to
 * PaperDownloader.parseLectureResponse, which parses it on a separate thread.
 */
package com.obdera.chinaacc.pad.course.download;

import com.android.volley.Response;

import java.io.InputStream;

class NewLectureListener implements Response.Listener<InputStream> {
	final PaperDownloader downloader;

	NewLectureListener(PaperDownloader downloader) {
		super();
		this.downloader = downloader;
	}

	@Override
	public void onResponse(InputStream resInputStream) {
		downloader.parseLectureResponse(resInputStream);
	}

}
