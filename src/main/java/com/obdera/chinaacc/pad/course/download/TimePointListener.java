/*
 * Volley success callback for the time-point request; the stream goes to saveTimePoint, which
 * writes it verbatim as timepoint.xml.
 */
package com.obdera.chinaacc.pad.course.download;

import com.android.volley.Response;

import java.io.InputStream;

class TimePointListener implements Response.Listener<InputStream> {
	final PaperDownloader downloader;

	TimePointListener(PaperDownloader downloader) {
		super();
		this.downloader = downloader;
	}

	@Override
	public void onResponse(InputStream resInputStream) {
		downloader.saveTimePoint(resInputStream);
	}

}
