/*
 * Binds one courseware, user and video to a HistoryDao, so callers pass only a title and, for
 * saveNoteAt, a progress value. Each method forwards to a single HistoryDao call with the stored
 * IDs added. saveIfMissing first asks hasNote and inserts only when it returns false.
 */
package com.obdera.chinaacc.pad.player.db;

import android.content.Context;

import com.obdera.chinaacc.pad.course.videodb.HistoryDao;

/**
 * 按课件、用户、视频封装对记录的操作
 */
public class NoteManager {

	private String cwareId;
	private String userId;
	private String videoId;

	private HistoryDao noteStore;

	public NoteManager(Context context, String cwareId, String userId,
			String videoId) {
		this.cwareId = cwareId;
		this.userId = userId;
		this.videoId = videoId;
		this.noteStore = new HistoryDao();
	}

	/**
	 * 保存指定位置
	 * 
	 * @param title
	 * @param progress
	 */
	public void saveNoteAt(String title, int progress) {
		// HistoryDao methods take the IDs in differing orders; here user comes before courseware
		// and video.
		noteStore.saveProgress(title, userId, progress, cwareId, videoId);
	}

	/** 不存在时插入记录 */
	public void saveIfMissing(String title) {
		if (!hasNote(title)) {
			noteStore.insertHistory(title, cwareId, userId, videoId);
		}
	}

	/**
	 * @return progress
	 */
	public int countNotes(String title) {
		// Returns whatever getLastPlayPosition gives for this title, user and courseware; the
		// video ID is not passed.
		return noteStore.getLastPlayPosition(title, userId, cwareId);
	}

	/**
	 * 判断是否已经有记录
	 * 
	 * @param title
	 */
	public boolean hasNote(String title) {
		return noteStore.updateSubjectAndExists(title, userId, cwareId,
				videoId);
	}

}
