/*
 * Handles the new-lecture response off the callback thread, branching on the "code" string that
 * ParseXmlRes.parse returns. Code "1" carries the paper HTML and the time list: images are
 * localized and downloaded, then paper.xml and timepoint.xml are written. Code "2" switches to the
 * old-lecture request, and any other code is only logged.
 */
package com.obdera.chinaacc.pad.course.download;

import com.obdera.classroom.cdelplayer.paper.ParseXmlRes;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.FileDownloader;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.KeyUtil;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PaperResponseThread extends Thread {

	final PaperDownloader downloader;
	final InputStream stream;

	PaperResponseThread(PaperDownloader downloader, InputStream stream) {
		super();
		this.downloader = downloader;
		this.stream = stream;
	}

	@Override
	public void run() {
		Map<String, Object> retData = ParseXmlRes.parse(stream);
		String code = (String) retData.get("code");
		if (code.equals("1")) {
			@SuppressWarnings("unchecked")
			List<Map<String, String>> timeList = (List<Map<String, String>>) retData
					.get("timelist");
			String html = (String) retData.get("paper");
			// localizeImages points the image URLs at paths under saveDir, so the saved paper
			// refers to the downloaded copies rather than the remote images.
			HashMap<String, Object> pic = PaperDownloader.localizeImages(html,
					downloader.saveDir);
			String htmlString = (String) pic.get("html");
			@SuppressWarnings("unchecked")
			HashMap<String, String> picMap = (HashMap<String, String>) pic
					.get("map");
			for (Map.Entry<String, String> entry : picMap.entrySet()) {
				FileDownloader.download(entry.getKey(), entry.getValue());
			}
			String paperPath = downloader.saveDir + File.separator
					+ "paper.xml";
			String key = KeyUtil.getKey(downloader.context);
			FileUtil.writeFile(paperPath, htmlString, key);
			String timepointPath = downloader.saveDir + File.separator
					+ "timepoint.xml";
			// On this path the time points come from the same response, so no separate getTime
			// request is made.
			ParseXmlRes.writeTimePoints(timeList, new File(timepointPath));

		} else if (code.equals("2")) {
			downloader.requestOldLecture();
		} else {
			DebugMode.error("DownloadPaper", "讲义下载失败");
		}
	}

}
