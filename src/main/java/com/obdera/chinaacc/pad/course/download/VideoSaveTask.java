/*
 * Stores a course's video list and video parts in the local database inside one transaction, then
 * notifies the caller's Handler. The info map must hold a List of VideoItem under "videos" and an
 * ArrayList of VideoPart under "videoParts". Each video's playback URLs are encrypted with the
 * context key before VideoDao.saveVideo is called. Any exception in the loop or in part saving
 * skips setTransactionSuccessful, so the transaction ends unmarked, yet message 8 is still sent.
 */
package com.obdera.chinaacc.pad.course.download;

import android.content.Context;
import android.os.Handler;

import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.entity.VideoItem;
import com.obdera.chinaacc.pad.course.entity.VideoPart;
import com.obdera.chinaacc.pad.course.videodb.VideoDao;
import com.obdera.chinaacc.pad.course.videodb.VideoPartDao;
import com.obdera.frame.crypto.CryptoUtil;
import com.obdera.frame.db.DBHelper;
import com.obdera.frame.util.KeyUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.util.NumberUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * @说明 保存课程信息的线程
 */
public class VideoSaveTask implements Runnable {

	private Context context;
	private Handler handler;
	private List<VideoItem> videos;
	private ArrayList<VideoPart> videoParts;
	private String cwareId;

	/**
	 * The casts are unchecked, so a wrong element type only surfaces later in run. A missing
	 * "videoParts" entry yields null, which saveVideoParts ignores.
	 */
	public VideoSaveTask(Context context, Handler handler,
			HashMap info, String cwareId) {
		super();
		this.context = context;
		this.handler = handler;
		videos = (List<VideoItem>) info.get("videos");
		videoParts = (ArrayList<VideoPart>) info.get("videoParts");
		this.cwareId = cwareId;
	}

	@Override
	public void run() {
		DBHelper.getInstance().beginTransaction();
		try {
		// When the session asks for it, this course's existing videos are marked deleted before
		// the new rows are saved, inside the same transaction.
		boolean shouldDeleteOldCache = UserSession.shouldDeleteOldCache();
		if (shouldDeleteOldCache) {
			VideoDao.markVideoDeleted(cwareId);
		}
		// dir holds the key from KeyUtil.getKey and is the first argument of every
		// CryptoUtil.encrypt call below.
		String dir = KeyUtil.getKey(context);
		Iterator<VideoItem> it = videos.iterator();
		while (it.hasNext()) {
			VideoItem vi = it.next();
			String cwareid = cwareId;
			String videoid = vi.getVideoId();
			String videoname = vi.getVideoName();
			String videosign = vi.getVideoSign();
			String medialength = vi.getMediaLength();
			String mainlevelidStr = vi.getMainLevelId();
			int mainlevelid = NumberUtil.toInt(mainlevelidStr);

			// Each URL defaults to an empty string. It stays empty when StringUtil.isNotNull
			// rejects the source or encryption throws, and the video is still saved.
			String mobileurl = "";
			String bakmobileurl = "";
			String tabletpadurl = "";
			String backtabletpadurl = "";
			String mp3url = "";
			String backmp3url = "";
			if (StringUtil.isNotNull(vi.getMobileUrl())) {
				try {
					mobileurl = CryptoUtil.encrypt(dir, vi.getMobileUrl());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (StringUtil.isNotNull(vi.getBakMobileUrl())) {
				try {
					bakmobileurl = CryptoUtil.encrypt(dir, vi.getBakMobileUrl());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (StringUtil.isNotNull(vi.getTabletPadUrl())) {
				try {
					tabletpadurl = CryptoUtil.encrypt(dir, vi.getTabletPadUrl());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (StringUtil.isNotNull(vi.getBackTabletPadUrl())) {
				try {
					backtabletpadurl = CryptoUtil.encrypt(dir, vi.getBackTabletPadUrl());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (StringUtil.isNotNull(vi.getMp3Url())) {
				try {
					mp3url = CryptoUtil.encrypt(dir, vi.getMp3Url());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (StringUtil.isNotNull(vi.getBackMp3Url())) {
				try {
					backmp3url = CryptoUtil.encrypt(dir, vi.getBackMp3Url());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			VideoDao.saveVideo(cwareid, videoid, videoname, NumberUtil.toInt(medialength),
					mp3url, mobileurl, tabletpadurl, 0, 0, String.valueOf(mainlevelid), videosign,
					backmp3url, bakmobileurl, backtabletpadurl, vi.getExtra());
		}

		VideoPartDao.saveVideoParts(videoParts, cwareId);
		DBHelper.getInstance().setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		DBHelper.getInstance().endTransaction();
		// Sent whether or not the transaction was marked successful, so the receiver cannot tell
		// the two apart from this message alone.
		handler.sendEmptyMessage(8);
		}
	}

}
