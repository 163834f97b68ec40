/*
 * Serializable bean for one course in a list, filled through setters while a course-list response
 * is parsed and then read back for display. The finished and selected flags both start false. Only
 * finished is set from parsed data.
 */
package com.obdera.chinaacc.pad.shopping.model;

import java.io.Serializable;

public class CourseItem implements Serializable {
	private String title;
	/**
	 * Kept as a string; CourseListLoader trims the parsed id before storing it here.
	 */
	private String courseId;
	private int dispOrder;
	private int eduSubjectId;
	private String coverUrl;
	private String validDate;
	/**
	 * Stored as float; CourseListLoader narrows the parsed JSON double into it.
	 */
	private float price;
	private String closeDate;
	/**
	 * Defaults to false; CourseListLoader sets it from CourseProgressHelper.isCourseBought for the
	 * user id captured by the loader.
	 */
	private boolean finished = false;
	/**
	 * Defaults to false and changes only through setSelected.
	 */
	private boolean selected = false;
	private String subjectName;
	private String eduName;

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

	public void setDispOrder(int dispOrder) {
		this.dispOrder = dispOrder;
	}

	public int getEduSubjectId() {
		return eduSubjectId;
	}

	public void setEduSubjectId(int eduSubjectId) {
		this.eduSubjectId = eduSubjectId;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getValidDate() {
		return validDate;
	}

	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public void setCloseDate(String closeDate) {
		this.closeDate = closeDate;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public void setEduName(String eduName) {
		this.eduName = eduName;
	}
}
