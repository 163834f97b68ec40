/*
 * Courseware as the download list shows it, adding a display name and counts of downloaded and
 * total videos. The cw-prefixed accessors and getClassTitle go through the inherited year, class
 * name and courseware name, and getClassNum returns videoCount.
 */
package com.obdera.chinaacc.pad.course.entity;

/** A courseware with downloads, as the download screen lists it. */
public class DownloadCourseWare extends CourseWare {

	private static final long serialVersionUID = 1L;

	private String displayName;
	/**
	 * Both counts start at 0 until they are set.
	 */
	private int downloadedCount;
	private int videoCount;

	public String getCwYear() {
		return getYear();
	}

	public void setCwYear(String cwYear) {
		setYear(cwYear);
	}

	public void setCwClassName(String cwClassName) {
		setClassName(cwClassName);
	}

	public String getClassTitle() {
		return getCwareName();
	}

	public int getClassNum() {
		return videoCount;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public int getDownloadedCount() {
		return downloadedCount;
	}

	public void setDownloadedCount(int downloadedCount) {
		this.downloadedCount = downloadedCount;
	}

	public int getVideoCount() {
		return videoCount;
	}

	public void setVideoCount(int videoCount) {
		this.videoCount = videoCount;
	}
}
