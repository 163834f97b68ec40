/*
 * Serializable record of one courseware: ids, names, URLs, class and teacher data, dates, int
 * flags and a progress value. Many alias accessors read or write the existing fields instead of
 * fields of their own, so a value set under one name is returned under several. Example:
 * setCwareId changes what getId returns, and setYearName writes year, which getYear, getYearName
 * and getGroupKey all return.
 */
package com.obdera.chinaacc.pad.course.entity;

/** A courseware (a class of a subject) with its detail. */
public class CourseWare implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id is the courseware id that getCwareId and setCwareId also reach; cwId is a separate field.
	 */
	private String id;
	private String cwId;
	/**
	 * cid is also returned by getEduSubjectId.
	 */
	private String cid;
	/**
	 * cwareName is returned by getCName and getTitle; cwareTitle is a separate field, so getTitle
	 * does not read it.
	 */
	private String cwareName;
	private String cwareTitle;
	private String cwareUrl;
	/**
	 * cwareImg is also returned as the teacher image URL through getTeacherImageUrl.
	 */
	private String cwareImg;
	private String boardId;
	private String siteCourseId;
	/**
	 * year is also written by setYearName and read by getYearName and getGroupKey.
	 */
	private String year;
	/**
	 * className is also written by setCwareClassName.
	 */
	private String className;
	private String cwareClassId;
	private String teacherName;
	/**
	 * mobileOpen is one string read by getOpenState, getOpenFlag and getStatus and also written by
	 * setMobileCourseOpen.
	 */
	private String mobileOpen;
	private String mobileTitle;
	private String updateTime;
	/**
	 * endDate is also written by setDateEnd.
	 */
	private String endDate;
	private int download;
	private int downloadOpen;
	private int specialFlag;
	private int isMobileClass;
	/**
	 * progress is a double stored with no range check here.
	 */
	private double progress;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCwId() {
		return cwId;
	}

	public void setCwId(String cwId) {
		this.cwId = cwId;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCwareName() {
		return cwareName;
	}

	public void setCwareName(String cwareName) {
		this.cwareName = cwareName;
	}

	public String getCwareTitle() {
		return cwareTitle;
	}

	public void setCwareTitle(String cwareTitle) {
		this.cwareTitle = cwareTitle;
	}

	public String getCwareUrl() {
		return cwareUrl;
	}

	public void setCwareUrl(String cwareUrl) {
		this.cwareUrl = cwareUrl;
	}

	public String getCwareImg() {
		return cwareImg;
	}

	public void setCwareImg(String cwareImg) {
		this.cwareImg = cwareImg;
	}

	public String getBoardId() {
		return boardId;
	}

	public void setBoardId(String boardId) {
		this.boardId = boardId;
	}

	public String getSiteCourseId() {
		return siteCourseId;
	}

	public void setSiteCourseId(String siteCourseId) {
		this.siteCourseId = siteCourseId;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getCwareClassId() {
		return cwareClassId;
	}

	public void setCwareClassId(String cwareClassId) {
		this.cwareClassId = cwareClassId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getMobileOpen() {
		return mobileOpen;
	}

	public void setMobileOpen(String mobileOpen) {
		this.mobileOpen = mobileOpen;
	}

	public String getMobileTitle() {
		return mobileTitle;
	}

	public void setMobileTitle(String mobileTitle) {
		this.mobileTitle = mobileTitle;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public int getDownload() {
		return download;
	}

	public void setDownload(int download) {
		this.download = download;
	}

	public int getDownloadOpen() {
		return downloadOpen;
	}

	public void setDownloadOpen(int downloadOpen) {
		this.downloadOpen = downloadOpen;
	}

	public int getSpecialFlag() {
		return specialFlag;
	}

	public void setSpecialFlag(int specialFlag) {
		this.specialFlag = specialFlag;
	}

	public int getIsMobileClass() {
		return isMobileClass;
	}

	public void setIsMobileClass(int isMobileClass) {
		this.isMobileClass = isMobileClass;
	}

	public double getProgress() {
		return progress;
	}

	public void setProgress(double progress) {
		this.progress = progress;
	}

	public String getCwareId() {
		return id;
	}

	public void setCwareId(String cwareId) {
		this.id = cwareId;
	}

	public String getCName() {
		return cwareName;
	}

	/**
	 * Returns cwareName, not cwareTitle.
	 */
	public String getTitle() {
		return cwareName;
	}

	public String getEduSubjectId() {
		return cid;
	}

	public String getTeacherImageUrl() {
		return cwareImg;
	}

	public String getYearName() {
		return year;
	}

	public void setYearName(String yearName) {
		this.year = yearName;
	}

	public String getGroupKey() {
		return year;
	}

	public void setCwareClassName(String cwareClassName) {
		this.className = cwareClassName;
	}

	public void setMobileCourseOpen(String mobileCourseOpen) {
		this.mobileOpen = mobileCourseOpen;
	}

	public String getOpenState() {
		return mobileOpen;
	}

	public String getOpenFlag() {
		return mobileOpen;
	}

	public String getStatus() {
		return mobileOpen;
	}

	public void setDateEnd(String dateEnd) {
		this.endDate = dateEnd;
	}
}
