/*
 * Serializable bean for one exam center row, holding every column as text. ExamDao2 fills only
 * centerId, centerName and siteCourseId; the other fields stay null unless a caller sets them.
 * getDirectory hands back siteCourseId, the same qz_center value that updateSiteCourseIds writes
 * into score rows.
 */
package com.obdera.chinaacc.pad.exam.entity;

import java.io.Serializable;

/**
 * 功 能：中心实体<br>
 */
public class Center implements Serializable{
	private String centerId;
	private String centerName;
	/**
	 * remark has a setter only. status, provideUser, ownerId, logo and url have both.
	 */
	private String remark;
	/**
	 * ExamDao2 never sets courseId; there the course serves only as a query filter.
	 */
	private String courseId;
	private String courseName;
	private String sequence;
	private String userId;
	private String status;
	private String provideUser;
	private String createTime;
	private String ownerId;
    private String openStatus; 
    private String logo; 
    private String url; 
	/**
	 * Read from the third column of both center queries in ExamDao2.
	 */
	private String siteCourseId; 
	private String centerYear;
	/**
	 * excSiteCourseId, creator, centerParam and description have setters but no getters.
	 */
	private String excSiteCourseId;
	private String creator;
	private String centerParam;
	private String description;
	private String centerType;

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCenterId() {
		return centerId;
	}

	public void setCenterId(String centerId) {
		this.centerId = centerId;
	}

	public String getCenterName() {
		return centerName;
	}

	public void setCenterName(String centerName) {
		this.centerName = centerName;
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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getStatus() {
		return status;
	}

	public void setOpenStatus(String openStatus) {
		this.openStatus = openStatus;
	}

	public String getProvideUser() {
		return provideUser;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getLogo() {
		return logo;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUrl() {
		return url;
	}

	public void setProvideUser(String provideUser) {
		this.provideUser = provideUser;
	}

	public String getSiteCourseId() {
		return siteCourseId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSiteCourseId(String sitecourseId) {
		this.siteCourseId = sitecourseId;
	}


	public String getOpenStatus() {
		return openStatus;
	}

	public String getSequence() {
		return sequence;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getCenterYear() {
		return centerYear;
	}

	public void setCenterYear(String centerYear) {
		this.centerYear = centerYear;
	}

	public void setExcSiteCourseId(String excSiteCourseId) {
		this.excSiteCourseId = excSiteCourseId;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setCenterParam(String centerParam) {
		this.centerParam = centerParam;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCenterType() {
		return centerType;
	}

	public void setCenterType(String centerType) {
		this.centerType = centerType;
	}

	/** The folder under filesDir that holds this center's paused exams: the site course id. */
	public String getDirectory() {
		return siteCourseId;
	}
}
