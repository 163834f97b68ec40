/*
 * Serializable bean used in two shapes. ExamDao2.getPapers fills a paper row plus the user's
 * undone, error and favorite counts, while getSubmittedPapers fills a score record with scoreId,
 * totalScore and createTime alongside the paper names. Fields that one shape does not use stay at
 * 0, null or false. No method here computes anything; derived values such as undoneCount arrive
 * already computed from the DAO.
 */
package com.obdera.chinaacc.pad.exam.entity;

import java.io.Serializable;

/**
 * 功 能：试卷实体<br>
 */
public class Paper implements Serializable{
	/**
	 * Read with getInt from qz_paper.paperid, unlike the text ids used elsewhere.
	 */
	private int paperId;
	private String paperName;
	private String paperType;
	private int sequence;
	private String paperViewId;
	private String paperViewName;
	/**
	 * Counts only unresolved errors, each question once.
	 */
	private int errorCount;
	private int favoriteCount;
	private int doneCount;
	private int rightCount;
	/**
	 * Set to quesNum minus the distinct done questions, so it can be negative.
	 */
	private int undoneCount;
	private int quesNum;
	private String paperDescription;

	/**
	 * The _id of the qz_member_paper_score row; PaperScoreDao's methods take this value as
	 * scoreId.
	 */
	private int scoreId;
	/**
	 * userId, spendTime, remark and answerStatus have setters only.
	 */
	private String userId;
	private int spendTime;
	private String remark;
	/**
	 * Kept as text, as read with getString; PaperScoreDao.getTotalScore also returns it as text.
	 */
	private String totalScore;
	private String synStatus;
	private String answerStatus;
	/**
	 * For submitted papers, only the part of createtime before the first space.
	 */
	private String createTime;
	/**
	 * False until setSynced is called; neither DAO sets it.
	 */
	private boolean synced;

	public int getPaperId() {
		return paperId;
	}

	public void setPaperId(int paperId) {
		this.paperId = paperId;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getPaperName() {
		return paperName;
	}

	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getScoreId() {
		return scoreId;
	}

	public void setScoreId(int scoreId) {
		this.scoreId = scoreId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setSpendTime(int spendTime) {
		this.spendTime = spendTime;
	}

	public void setAnswerStatus(String answerStatus) {
		this.answerStatus = answerStatus;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public void setDoneCount(int doneCount) {
		this.doneCount = doneCount;
	}

	public String getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}
	
	public void setRightCount(int rightCount) {
		this.rightCount = rightCount;
	}
	
	public String getSynStatus() {
		return synStatus;
	}

	public void setSynStatus(String synStatus) {
		this.synStatus = synStatus;
	}
	
	public void setQuesNum(int quesNum) {
		this.quesNum = quesNum;
	}
	
	public void setPaperType(String paperType) {
		this.paperType = paperType;
	}

	public int getDoneCount() {
		return doneCount;
	}

	public void setUndoneCount(int undoneCount) {
		this.undoneCount = undoneCount;
	}

	public int getRightCount() {
		return rightCount;
	}
	
	public void setPaperViewId(String paperViewId) {
		this.paperViewId = paperViewId;
	}

	public void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}

	public String getPaperViewId() {
		return paperViewId;
	}

	public void setPaperViewName(String paperViewName) {
		this.paperViewName = paperViewName;
	}

	public void setFavoriteCount(int favoriteCount) {
		this.favoriteCount = favoriteCount;
	}

	public String getPaperViewName() {
		return paperViewName;
	}
	
	public void setPaperDescription(String paperDescription) {
		this.paperDescription = paperDescription;
	}

	public String getPaperDescription() {
		return paperDescription;
	}

	public int getQuesNum() {
		return quesNum;
	}

	public int getUndoneCount() {
		return undoneCount;
	}

	public int getErrorCount() {
		return errorCount;
	}

	public int getFavoriteCount() {
		return favoriteCount;
	}
	
	public boolean isSynced() {
		return synced;
	}

	public void setSynced(boolean paramBoolean) {
		this.synced = paramBoolean;
	}

	/** qz_paper's chapterID, status, paperYear and paperOpenStatus, as the paper list gives them. */
	private String chapterId, status, paperYear, openStatus;

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPaperYear() {
		return paperYear;
	}

	public void setPaperYear(String paperYear) {
		this.paperYear = paperYear;
	}

	public String getOpenStatus() {
		return openStatus;
	}

	public void setOpenStatus(String openStatus) {
		this.openStatus = openStatus;
	}
}
