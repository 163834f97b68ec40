/*
 * Inserts and deletes playback action rows in study_track through the shared DBHelper. Every value
 * is bound as a SQL parameter, not joined into the statement text.
 */
package com.obdera.tracking;

import com.obdera.frame.db.DBHelper;
import com.obdera.tracking.constant.TrackAction;

/**
 * 功能： 记录听课中的播放行为，存入主库的study_track表
 */
public class StudyTracker {

	public static void record(String uid, String cwareId, String videoId, String action, String position,
			String target, String speed, String volume, String display, String playType) {
		// createtime is the current epoch time in milliseconds. Every other column takes its
		// string exactly as given.
		DBHelper.getInstance().execSQL(
				"insert into study_track (uid,cwareid,videoid,action,position,target,speed,volume,display,playtype,createtime)"
						+ " values (?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { uid, cwareId, videoId, action, position, target, speed, volume, display, playType,
						System.currentTimeMillis() });
	}

	public static void recordDownload(String uid, String cwareId, String videoId) {
		// A download carries no playback details, so those six columns get empty strings.
		record(uid, cwareId, videoId, TrackAction.DOWNLOAD, "", "", "", "", "", "");
	}

	/**
	 * 删除某用户某视频的全部行为记录
	 */
	public static void deleteRecords(String uid, String cwareId, String videoId) {
		// Removes every row for that user, courseware and video, download rows included.
		DBHelper.getInstance().execSQL("delete from study_track where uid=? and cwareid=? and videoid=?",
				new Object[] { uid, cwareId, videoId });
	}
}
