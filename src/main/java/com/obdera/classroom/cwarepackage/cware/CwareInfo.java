/*
 * Mutable holder for one entry of the cwareList in cware.json, filled by CwareParser. String
 * fields start empty, so an unset value reads as "" rather than null.
 */
package com.obdera.classroom.cwarepackage.cware;

/**
 * 离线课包中的一个课件条目
 */
public class CwareInfo {

	private String prefix = "";
	private String suffix = "";
	private String videoId = "";
	private String cwareId = "";
	private String url = "";
	/**
	 * Stays 0 when the entry has no mediaType, because parseFile reads it with optInt.
	 */
	private int mediaType;
	private String videoPath = "";
	private String title = "";
	private String courseId = "";

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	/** 课件cwid，服务器校验购买时使用 */
	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getCwareId() {
		return cwareId;
	}

	public void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

	/**
	 * ActivationChecker.checkCware looks for the media in the subfolder named after this url's
	 * file name.
	 */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getMediaType() {
		return mediaType;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
}
