/*
 * Carries one video's play position as exchanged with the server. It holds the user, courseware
 * and video ids, the position to resume from (kept in the History table's LastPlayPosition column)
 * and the update time, both stored as strings, plus a subject id. HistoryRecordDb fills it from
 * History rows, turns lists of it into the upload JSON array, and writes records received from the
 * server back into the table.
 */
package com.obdera.chinaacc.pad.course.history;

/** A play position of a video, as it is synced with the server. */
public class HistoryRecord {

	private String uid;
	private String cwareId;
	private String videoId;
	private String nextBeginTime;
	/**
	 * HistoryRecordDb.updateRecord compares this text with HistoryTime using "<", so its format
	 * must sort in the same order as the times it stands for.
	 */
	private String updateTime;
	private String cwId;
	private String eduSubjectId;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCwareId() {
		return cwareId;
	}

	public void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getNextBeginTime() {
		return nextBeginTime;
	}

	public void setNextBeginTime(String nextBeginTime) {
		this.nextBeginTime = nextBeginTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getCwId() {
		return cwId;
	}

	public void setCwId(String cwId) {
		this.cwId = cwId;
	}

	public String getEduSubjectId() {
		return eduSubjectId;
	}

	public void setEduSubjectId(String eduSubjectId) {
		this.eduSubjectId = eduSubjectId;
	}
}
