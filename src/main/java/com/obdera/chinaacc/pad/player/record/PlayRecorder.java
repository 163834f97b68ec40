/*
 * Wraps HistoryDao for one fixed user, courseware and subject, so callers pass only a video id and
 * a position in milliseconds.
 */
package com.obdera.chinaacc.pad.player.record;

import android.content.Context;

import com.obdera.chinaacc.pad.course.videodb.HistoryDao;

/**
 * 保存和读取视频的播放位置（History表）
 */
public class PlayRecorder {

	private final String userId;

	private final String cwareId;

	private final String subjectId;

	public PlayRecorder(Context context, String userId, String cwareId, String subjectId) {
		this.userId = userId;
		this.cwareId = cwareId;
		this.subjectId = subjectId;
	}

	/** 保存播放位置（毫秒），没有记录时先插入 */
	public void save(String videoId, int position) {
		// When updateSubjectAndExists returns false, a history row is inserted first, so
		// saveProgress always runs after that row is created.
		if (!HistoryDao.updateSubjectAndExists(videoId, cwareId, userId, subjectId)) {
			HistoryDao.insertHistory(videoId, userId, cwareId, subjectId);
		}
		HistoryDao.saveProgress(videoId, cwareId, position, userId, subjectId);
	}

	/** 上次的播放位置（毫秒），没有记录时为0 */
	public int getLastPosition(String videoId) {
		// The lookup matches on video, courseware and user only; subjectId plays no part.
		return HistoryDao.getLastPlayPosition(videoId, cwareId, userId);
	}
}
