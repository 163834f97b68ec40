/*
 * Bean for one part of a paper. PaperScoreDao.getPaperParts returns these in the part's sequence
 * order, one per distinct partid. The remaining fields carry a part's code, title, count, status,
 * order, paper id and creation time for callers that set them.
 */
package com.obdera.chinaacc.pad.exam.entity;

/**
 * Every field is text. getPaperParts fills only partId and partName. partStatus and partRemark
 * have setters only.
 */
public class PaperPart {
	private String partCode;
	private String partName;
	private String partTitle;
	/**
	 * partCount is stored as text, not a number.
	 */
	private String partCount;
	private String partId;
	private String partStatus;
	private String partOrder;
	private String partRemark;

	public String getPartCode() {
		return this.partCode;
	}

	public void setPartCode(String paramString) {
		this.partCode = paramString;
	}

	public String getPartTitle() {
		return this.partTitle;
	}

	public void setPartTitle(String paramString) {
		this.partTitle = paramString;
	}

	public void setPartStatus(String paramString) {
		this.partStatus = paramString;
	}
	
	public String getPartCount() {
		return this.partCount;
	}

	public void setPartCount(String paramString) {
		this.partCount = paramString;
	}

	public void setPartOrder(String paramString) {
		this.partOrder = paramString;
	}

	public void setPartRemark(String paramString) {
		this.partRemark = paramString;
	}

	public String getPartId() {
		return this.partId;
	}

	public void setPartId(String paramString) {
		this.partId = paramString;
	};

	public String getPartName() {
		return this.partName;
	}

	public void setPartName(String paramString) {
		this.partName = paramString;
	}

	public String getPartOrder() {
		return this.partOrder;
	}

	/** qz_paper_part's paperID and createTime. */
	private String paperId, createTime;

	public String getPaperId() {
		return this.paperId;
	}

	public void setPaperId(String paramString) {
		this.paperId = paramString;
	}

	public String getCreateTime() {
		return this.createTime;
	}

	public void setCreateTime(String paramString) {
		this.createTime = paramString;
	}

}
