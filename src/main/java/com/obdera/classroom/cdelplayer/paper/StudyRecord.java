/*
 * Plain holder for one paragraph's study entry; every value, numbers included, is kept as a
 * string.
 */
package com.obdera.classroom.cdelplayer.paper;

/**
 * 一条讲义学习打点：在某段讲义停留的时长
 */
public class StudyRecord {

	public String cwareID;

	public String videoID;

	/** 讲义段落id */
	public String jyID;

	public String userID;

	/** 播放位置（秒） */
	public String playPosition;

	/** 停留时长（秒） */
	public String duration;

	public String studyTime;
}
