/*
 * Bean for one paper's detail: names, times, text fields and the list of its QuestionItem entries.
 * questionCount is a separate field, not derived from the list, so the two agree only if the
 * caller sets both. getQuestions returns the stored list itself, so changes made to it show in
 * this object.
 */
package com.obdera.chinaacc.pad.exam.entity;

import java.util.List;

public class PaperDetail {

	/**
	 * paperId is text here but an int in Paper.
	 */
	private String paperId;
	private String paperViewId;
	private String paperViewName;
	private String subject;
	/**
	 * startTime, endTime, timeLimit and status have setters but no getters.
	 */
	private String startTime;
	private String endTime;

	private String paperName;
	private int questionCount;
	/**
	 * score is a float here, while Paper keeps totalScore as text.
	 */
	private float score;
	private String description;
	private String createTime;
	private String timeLimit;
	private String remark;
	private String status;

	private List<QuestionItem> questions;

	public void setTimeLimit(String timeLimit) {
		this.timeLimit = timeLimit;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getPaperName() {
		return paperName;
	}
	
	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public int getQuestionCount() {
		return questionCount;
	}

	public void setQuestionCount(int questionCount) {
		this.questionCount = questionCount;
	}

	public String getPaperViewId() {
		return paperViewId;
	}

	public void setPaperViewId(String paperViewId) {
		this.paperViewId = paperViewId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreateTime() {
		return createTime;
	}

  public String getPaperViewName(){
    return paperViewName;
  }
  
	public String getRemark() {
		return remark;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

  public String getPaperId() {
    return paperId;
  }
	
	public void setPaperViewName(String paperViewName) {
		this.paperViewName = paperViewName;
	}

  
  public List<QuestionItem> getQuestions() {
    return questions;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }
 
  public void setPaperId(String paperId) {
    this.paperId = paperId;
  }
  
  public void setQuestions(List<QuestionItem> questions) {
    this.questions = questions;
  }

  

}
