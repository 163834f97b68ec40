/*
 * Serializable record of one played video in the study history: int video and courseware ids, the
 * play position and length, plus string names, image, URL and ids of the courseware and subject.
 * The display accessors at the end are read-only aliases: getWatchTime returns historyTime,
 * getPlayTime and getTotalTime return the position and the length, getCourseName returns
 * cwareName, and getCoverUrl returns cwareImg.
 */
package com.obdera.chinaacc.pad.course.entity;

/** A played video of the study history. */
public class HistoryItem implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private int videoId;
	/**
	 * cwareId here is an int, while cwId is a separate string field.
	 */
	private int cwareId;
	private String historyTime;
	/**
	 * lastPlayPosition and length are ints, and getPlayTime and getTotalTime return them
	 * unchanged.
	 */
	private int lastPlayPosition;
	private int length;
	private String videoName;
	private String cwareName;
	private String cwareImg;
	private String cwareUrl;
	private String cwId;
	private String subjectName;
	private String subjectId;
	/**
	 * courseId is a field of its own; getCourseName does not use it and returns cwareName instead.
	 */
	private String courseId;

	public int getVideoId() {
		return videoId;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	public int getCwareId() {
		return cwareId;
	}

	public void setCwareId(int cwareId) {
		this.cwareId = cwareId;
	}

	public String getHistoryTime() {
		return historyTime;
	}

	public void setHistoryTime(String historyTime) {
		this.historyTime = historyTime;
	}

	public int getLastPlayPosition() {
		return lastPlayPosition;
	}

	public void setLastPlayPosition(int lastPlayPosition) {
		this.lastPlayPosition = lastPlayPosition;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getCwareName() {
		return cwareName;
	}

	public void setCwareName(String cwareName) {
		this.cwareName = cwareName;
	}

	public String getCwareImg() {
		return cwareImg;
	}

	public void setCwareImg(String cwareImg) {
		this.cwareImg = cwareImg;
	}

	public String getCwareUrl() {
		return cwareUrl;
	}

	public void setCwareUrl(String cwareUrl) {
		this.cwareUrl = cwareUrl;
	}

	public String getCwId() {
		return cwId;
	}

	public void setCwId(String cwId) {
		this.cwId = cwId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getWatchTime() {
		return historyTime;
	}

	public int getPlayTime() {
		return lastPlayPosition;
	}

	public int getTotalTime() {
		return length;
	}

	public String getCourseName() {
		return cwareName;
	}

	public String getCoverUrl() {
		return cwareImg;
	}
}
