/*
 * Holds one chapter of a courseware's video list: the courseware id, the part id and name, and an
 * outside chapter id. setChapterId and setChapterName are aliases that write partId and partName,
 * so data filled in under chapter names reads back through getPartId and getPartName.
 */
package com.obdera.chinaacc.pad.course.entity;

/** A chapter of a courseware's video list. */
public class VideoPart implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String cwareId;
	private String partId;
	private String partName;
	private String outChapterId;

	public String getCwareId() {
		return cwareId;
	}

	public void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

	public String getPartId() {
		return partId;
	}

	public void setPartId(String partId) {
		this.partId = partId;
	}

	public String getPartName() {
		return partName;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}

	public String getOutChapterId() {
		return outChapterId;
	}

	public void setOutChapterId(String outChapterId) {
		this.outChapterId = outChapterId;
	}

	public void setChapterId(String chapterId) {
		this.partId = chapterId;
	}

	public void setChapterName(String chapterName) {
		this.partName = chapterName;
	}
}
