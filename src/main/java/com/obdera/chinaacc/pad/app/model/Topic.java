/*
 * Serializable model of a topic within a major, and the setters keep two names for several fields.
 * getTopicId and getId, getTopicName and getName, and getSubjectId and getCourseId each read the
 * same field. getDisplayName returns the value set by setMobileTitle.
 */
package com.obdera.chinaacc.pad.app.model;

/** A topic (subject) of a major. */
public class Topic implements java.io.Serializable {

	private String id;
	private String name;
	private String boardId;
	/**
	 * The subject id: setSubjectID and setCourseId both write this field, and getSubjectId reads
	 * it.
	 */
	private String courseId;
	private String subjectName;
	/**
	 * Read only through getDisplayName.
	 */
	private String mobileTitle;
	/**
	 * Shared by setSequence and setOrder.
	 */
	private int sequence;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTopicId() {
		return id;
	}

	public void setTopicID(String topicID) {
		this.id = topicID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTopicName() {
		return name;
	}

	public void setTopicName(String topicName) {
		this.name = topicName;
	}

	public String getBoardId() {
		return boardId;
	}

	public void setBoardId(String boardId) {
		this.boardId = boardId;
	}

	public void setBoardID(String boardID) {
		this.boardId = boardID;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getSubjectId() {
		return courseId;
	}

	public void setSubjectID(String subjectID) {
		this.courseId = subjectID;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getDisplayName() {
		return mobileTitle;
	}

	public void setMobileTitle(String mobileTitle) {
		this.mobileTitle = mobileTitle;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public void setOrder(int order) {
		this.sequence = order;
	}
}
