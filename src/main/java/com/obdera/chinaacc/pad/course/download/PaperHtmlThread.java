/*
 * Worker for the old-lecture path. It reads the whole response as text and lets PaperParser turn
 * it into paper HTML plus an image map. It then downloads each image in turn and writes paper.xml
 * with the key from KeyUtil.getKey.
 */
package com.obdera.chinaacc.pad.course.download;

import com.obdera.classroom.cdelplayer.paper.PaperParser;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.util.FileDownloader;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.KeyUtil;
import com.obdera.frame.util.StreamUtil;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class PaperHtmlThread extends Thread {
	final PaperDownloader downloader;
	final InputStream stream;

	PaperHtmlThread(PaperDownloader downloader, InputStream stream) {
		super();
		this.downloader = downloader;
		this.stream = stream;
	}

	@Override
	public void run() {
		String imgServer = ConfigManager.getInstance().getProperties().getProperty("imageapi");
		HashMap<String, Object> retData = PaperParser.parseHtml(StreamUtil.readString(stream),
				downloader.paperUrl, downloader.saveDir, imgServer);
		// A null result from parseHtml means nothing is downloaded or written.
		if (retData != null) {
			String html = (String) retData.get("html");
			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap<String, String>) retData
					.get("map");
			// Images are fetched before paper.xml is written, so the paper file appears only after
			// every download call has returned.
			for (Map.Entry<String, String> entry : map.entrySet()) {
				FileDownloader.download(entry.getKey(), entry.getValue());
			}
			String paperPath = downloader.saveDir + File.separator
					+ "paper.xml";
			String key = KeyUtil.getKey(downloader.context);
			FileUtil.writeFile(paperPath, html, key);
		}
	}
}
