/*
 * Fetches one item's lecture paper and time points and writes them as paper.xml and timepoint.xml
 * under saveDir. Construction immediately sends the new-lecture request, and PaperResponseThread
 * parses that response off the callback thread. It either saves both files itself or, on code "2",
 * falls back to requestOldLecture. The old-lecture path splits into two requests: PaperHtmlThread
 * saves the paper HTML, while requestTimePoint fetches the time points and saveTimePoint writes
 * them. Each request is skipped silently when no network is available, and the error listeners
 * only log, so nothing is retried.
 */
package com.obdera.chinaacc.pad.course.download;

import android.content.Context;

import com.obdera.frame.net.StreamRequest;
import com.obdera.download.down.DownloadIndex;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.util.StreamUtil;
import com.obdera.frame.util.StringUtil;

import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaperDownloader {
	/**
	 * Package-visible so PaperHtmlThread and PaperResponseThread can pass it to KeyUtil.getKey
	 * when writing paper.xml.
	 */
	Context context;
	private DownloadIndex downloadInfo; // 下载状态信息
	String paperUrl; // 讲义文件下载地址
	String saveDir; // 讲义保存目录

	public PaperDownloader(Context context, String paperUrl, DownloadIndex downloadInfo,
			String saveDir) {
		super();
		this.context = context;
		this.paperUrl = paperUrl;
		this.downloadInfo = downloadInfo;
		this.saveDir = saveDir;
		requestNewLecture();
	}

	/**
	 * Reached from PaperResponseThread when the new API answers code "2". Pkey hashes a fixed
	 * prefix joined with the same timestamp string that is sent as Ptime, so both must come from
	 * one ptime value.
	 */
	final void requestOldLecture() {
		DebugMode.info("DownloadPaper", "请求旧讲义");
		boolean isHaveNet = NetworkUtil.isNetworkAvailable(context);
		if (isHaveNet) {
			Map<String, String> param = new HashMap<String, String>();
			String ptime = DateUtil.format(new Date());
			param.put("Pkey", HashUtil.hash("YOUR_PKEY_SALT" + ptime));
			param.put("Ptime", ptime);
			param.put("id", StringUtil.normalize(downloadInfo.getId()));
			param.put("pathurl", paperUrl);
			String url = StringUtil.buildUrl(
					ConfigManager.getInstance().getProperties().getProperty("classapi")
							+ "/wangxiao/api/getKcjy.ashx",
					param);
			// 0: GET 请求
			StreamRequest request = new StreamRequest(0, url,
					new OldLectureListener(this), new OldLectureErrorListener(
							this, url));
			BaseApplication.getInstance().addToRequestQueue(request);
		}
	}

	/**
	 * Chained from OldLectureListener. It sends the same id, pathurl, Pkey and Ptime parameters as
	 * requestOldLecture, but to getTime.ashx, and uses the StreamRequest constructor without an
	 * explicit method code.
	 */
	final void requestTimePoint() {
		DebugMode.info("DownloadPaper", "请求旧时间点");
		boolean isHaveNet = NetworkUtil.isNetworkAvailable(context);
		if (isHaveNet) {
			Map<String, String> param = new HashMap<String, String>();
			String ptime = DateUtil.format(new Date());
			param.put("Pkey", HashUtil.hash("YOUR_PKEY_SALT" + ptime));
			param.put("Ptime", ptime);
			param.put("id", StringUtil.normalize(downloadInfo.getId()));
			param.put("pathurl", paperUrl);
			String url = StringUtil.buildUrl(
					ConfigManager.getInstance().getProperties().getProperty("classapi")
							+ "/wangxiao/api/getTime.ashx",
					param);
			StreamRequest request = new StreamRequest(
					url,
					new TimePointListener(this),
					new TimePointErrorListener(this, url));
			BaseApplication.getInstance().addToRequestQueue(request);
		}
	}

	/**
	 * Primary request. The key hashes cwareID, the normalized id, keytime and a fixed suffix,
	 * concatenated in that order, so the hash inputs must stay in step with the parameters sent
	 * beside it. The base URL comes from the classxapi property, not classapi.
	 */
	private void requestNewLecture() {
		DebugMode.info("DownloadPaper", "请求新讲义");
		boolean isHaveNet = NetworkUtil.isNetworkAvailable(context);
		if (isHaveNet) {
			String pointid = StringUtil.normalize(downloadInfo.getId());
			String lectureid = downloadInfo.getCwareId();
			String keytime = DateUtil.format(new Date());
			String key = HashUtil.hash(lectureid + pointid + keytime + "YOUR_KCJY_KEY");
			Map<String, String> param = new HashMap<String, String>();
			param.put("cwareID", lectureid);
			param.put("id", pointid);
			param.put("keytime", keytime);
			param.put("key", key);
			String url = StringUtil.buildUrl(
					ConfigManager.getInstance().getProperties().getProperty("classxapi")
							+ "/Netwangxiao/api/GetKcjy.aspx", param);
			// 0: GET 请求
			StreamRequest request = new StreamRequest(0,
					url, new NewLectureListener(this),
					new NewLectureErrorListener(this, url));
			BaseApplication.getInstance().addToRequestQueue(request);
		}
	}

	final void parsePaper(InputStream resInputStream) {
		if (resInputStream != null) {
			PaperHtmlThread pt = new PaperHtmlThread(this, resInputStream);
			pt.start();
		}
	}

	/**
	 * Runs on the thread that delivers the Volley response, unlike the paper parsing. The text is
	 * written unchanged to timepoint.xml with a null key.
	 */
	final void saveTimePoint(InputStream resInputStream) {
		if (resInputStream != null) {
			String content = StreamUtil.readString(resInputStream);
			String timepointPath = saveDir + File.separator + "timepoint.xml";

			FileUtil.writeFile(timepointPath, content, null);
		}
	}

	final void parseLectureResponse(InputStream resInputStream) {
		if (resInputStream != null) {
			PaperResponseThread pt = new PaperResponseThread(this,
					resInputStream);
			pt.start();

		}
	}

	public static HashMap<String, Object> localizeImages(String docString,
			String dir) {
		HashMap<String, Object> retData = new HashMap<String, Object>();
		String regEx = "[\"|']((http://)([^\"|^']+.[g|j|G|J][i|p|I|P][f|g|F|G]))[\"|']";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(docString);
		String fileUrl, localFileUrl;
		HashMap<String, String> urlMap = new HashMap<String, String>();
		// The matcher keeps scanning the original string, so replacing inside docString never
		// shifts later matches. String.replace swaps every occurrence of the URL at once.
		while (m.find()) {
			fileUrl = m.group(1);
			if (urlMap.get(fileUrl) == null || urlMap.get(fileUrl) == "") {
				localFileUrl = dir + "/" + HashUtil.hash(fileUrl) + ".gif";
				urlMap.put(fileUrl, localFileUrl);
			} else {
				localFileUrl = (String) urlMap.get(fileUrl);
			}
			docString = docString.replace(m.group(1), localFileUrl);
		}
		retData.put("html", docString);
		retData.put("map", urlMap);
		return retData;
	}

}
