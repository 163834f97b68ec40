/*
 * Loader registered under the ApiType.Video name that stores a cware's video list from the server
 * and returns the list read back locally. A non-empty response is parsed into videos and chapter
 * parts. Both are saved in one database transaction, with every media URL encrypted under the key
 * from KeyUtil. The result always comes from the Query_Video loader, so it reflects stored rows
 * even when the response is empty or fails to parse.
 */
package com.obdera.chinaacc.pad.app.loader;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.chinaacc.pad.app.request.ApiType;
import com.obdera.chinaacc.pad.app.request.QueryType;
import com.obdera.chinaacc.pad.course.entity.VideoItem;
import com.obdera.chinaacc.pad.course.entity.VideoPart;
import com.obdera.chinaacc.pad.course.request.VideoListRequest;
import com.obdera.chinaacc.pad.course.videodb.VideoDao;
import com.obdera.chinaacc.pad.course.videodb.VideoPartDao;
import com.obdera.frame.crypto.CryptoUtil;
import com.obdera.frame.db.DBHelper;
import com.obdera.frame.loader.DataLoader;
import com.obdera.frame.loader.LoaderRegistry;
import com.obdera.frame.request.RequestParams;
import com.obdera.frame.util.KeyUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 课件视频列表：保存服务器返回的视频和章节，再按本地查询返回列表
 */
public class VideoParser implements DataLoader<Object> {

	@Override
	public String getKey() {
		return ApiType.Video.name();
	}

	@Override
	public Object load(Context context, RequestParams para, String xml) {
		// The request id serves as the cware id for every row saved.
		String cwareId = para.getId();
		if (!TextUtils.isEmpty(xml)) {
			HashMap map = null;
			try {
				// A parse failure is only logged; map stays null, nothing is saved, and the local
				// query still runs.
				map = VideoListRequest.parseVideoList(new ByteArrayInputStream(xml.getBytes("UTF-8")));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (map != null) {
				saveVideos(context, cwareId, (List<VideoItem>) map.get("videos"),
						(ArrayList<VideoPart>) map.get("videoParts"));
			}
		}
		// Runs in every case, returning whatever the stored data holds.
		return LoaderRegistry.getInstance().getLoader(QueryType.Query_Video.name())
				.load(context, para, xml);
	}

	private void saveVideos(Context context, String cwareId, List<VideoItem> videos,
			ArrayList<VideoPart> parts) {
		String key = KeyUtil.getKey(context);
		// One transaction covers videos and parts, so both commit together; an exception before
		// setTransactionSuccessful makes endTransaction roll back both.
		DBHelper.getInstance().beginTransaction();
		try {
			if (videos != null) {
				for (VideoItem vi : videos) {
					VideoDao.saveVideo(cwareId, vi.getVideoId(), vi.getVideoName(), vi.getLength(),
							encrypt(key, vi.getAudioUrl()), encrypt(key, vi.getVideoUrl()),
							encrypt(key, vi.getVideoHdUrl()), vi.getType(), 0, vi.getChapterId(),
							vi.getDemoType(), encrypt(key, vi.getZipAudioUrl()),
							encrypt(key, vi.getZipVideoUrl()), encrypt(key, vi.getZipVideoHDUrl()),
							vi.getVideoOrder());
				}
			}
			VideoPartDao.saveVideoParts(parts, cwareId);
			DBHelper.getInstance().setTransactionSuccessful();
		} finally {
			DBHelper.getInstance().endTransaction();
		}
	}

	private String encrypt(String key, String url) {
		// Null or empty URLs are stored as an empty string rather than encrypted.
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		try {
			return CryptoUtil.encrypt(key, url);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed encryption also stores an empty string, so that video is saved without that
			// URL.
			return "";
		}
	}
}
