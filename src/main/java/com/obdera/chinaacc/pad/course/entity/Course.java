/*
 * Serializable record of one subject the user studies, with string ids, names and dates plus an
 * int download switch. Several alias accessors share fields: setCid, setSubjectId and getSubjectId
 * all use courseId, and getName and setSubjectName use courseName. A value set under either name
 * is therefore read under both.
 */
package com.obdera.chinaacc.pad.course.entity;

/** A subject the user studies; its course id is the subject id. */
public class Course implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String courseId;
	private String courseName;
	private String boardId;
	private String courseEduId;
	private String dispOrder;
	private int downloadOpen;
	private String endDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getBoardId() {
		return boardId;
	}

	public void setBoardId(String boardId) {
		this.boardId = boardId;
	}

	public String getCourseEduId() {
		return courseEduId;
	}

	public void setCourseEduId(String courseEduId) {
		this.courseEduId = courseEduId;
	}

	public String getDispOrder() {
		return dispOrder;
	}

	public void setDispOrder(String dispOrder) {
		this.dispOrder = dispOrder;
	}

	public int getDownloadOpen() {
		return downloadOpen;
	}

	public void setDownloadOpen(int downloadOpen) {
		this.downloadOpen = downloadOpen;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * Writes courseId, the same field that setCourseId and setSubjectId write, so the last of
	 * these calls wins.
	 */
	public void setCid(String cid) {
		this.courseId = cid;
	}

	public String getSubjectId() {
		return courseId;
	}

	public void setSubjectId(String subjectId) {
		this.courseId = subjectId;
	}

	/**
	 * Reads the same courseName that getCourseName returns and setSubjectName writes.
	 */
	public String getName() {
		return courseName;
	}

	public void setSubjectName(String subjectName) {
		this.courseName = subjectName;
	}
}
