/*
 * Serializable record of one courseware update message, holding string ids, title, content, time
 * and status. The alias accessors map onto these fields: cwareTitle onto title, showUpTime and
 * updateTime onto createTime, and readState onto status, so both names read and write one value.
 */
package com.obdera.chinaacc.pad.course.entity;

/** A courseware update message of a course. */
public class CourseItem implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String courseId;
	private String cwareId;
	private String title;
	private String content;
	private String createTime;
	private String status;

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCwareId() {
		return cwareId;
	}

	public void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCwareTitle() {
		return title;
	}

	public void setCwareTitle(String cwareTitle) {
		this.title = cwareTitle;
	}

	/**
	 * Writes createTime, which getUpdateTime and getCreateTime then return.
	 */
	public void setShowUpTime(String showUpTime) {
		this.createTime = showUpTime;
	}

	public String getUpdateTime() {
		return createTime;
	}

	/**
	 * The read state is stored in status and read back through getStatus.
	 */
	public void setReadState(String readState) {
		this.status = readState;
	}
}
