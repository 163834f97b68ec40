/*
 * Parcelable record of one answered question, carrying the standard and user answers, analysis,
 * score and a result code between Android components. writeToParcel flattens all eleven fields,
 * and CREATOR is what Android uses to read an instance back. The six-argument constructor fills
 * index through analysis only; questionId, paperScoreId, result, rightAnswer and userScore keep
 * their defaults until set.
 */
package com.obdera.chinaacc.pad.exam.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功 能：问题结果实体<br>
 */
public class QuestionResult implements Parcelable{

	private int index;
	/**
	 * score is an int, while userScore is text.
	 */
	private int score;
	private String answer;
	private String userAnswer;
	private String standardAnswer;
	private String analysis;
	private String questionId;
	private int paperScoreId;
	/**
	 * Defaults to 0, the value that getWrongQuestionIds selects on.
	 */
	private int result;
	private String rightAnswer;
	private String userScore;
	
	/**
	 * Android looks this static field up by name when reading a QuestionResult from a Parcel, so
	 * it must stay public, static and named CREATOR.
	 */
	public static final Parcelable.Creator<QuestionResult> CREATOR = new QuestionResultCreator();
	
	public QuestionResult() {
		super();
	}

	public QuestionResult(int index, int score, String answer, String userAnswer, String standardAnswer, String analysis) {
		super();
		this.index = index;
		this.score = score;
		this.answer = answer;
		this.userAnswer = userAnswer;
		this.standardAnswer = standardAnswer;
		this.analysis = analysis;
	}

	public String getUserAnswer() {
		return this.userAnswer;
	}

	public void setUserAnswer(String paramString) {
		this.userAnswer = paramString;
	}

	public int getIndex() {
		return this.index;
	}

	public void setIndex(int paramInt) {
		this.index = paramInt;
	}

	public String getStandardAnswer() {
		return this.standardAnswer;
	}

	public void setStandardAnswer(String paramString) {
		this.standardAnswer = paramString;
	}

	public int getScore() {
		return this.score;
	}

	public void setScore(int paramInt) {
		this.score = paramInt;
	}

	public String getAnswer() {
		return this.answer;
	}

	public void setAnswer(String paramString) {
		this.answer = paramString;
	}

	public String getQuestionId() {
		return this.questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public int getPaperScoreId() {
		return this.paperScoreId;
	}

	public void setPaperScoreId(int paperScoreId) {
		this.paperScoreId = paperScoreId;
	}

	/** 1 right, 0 wrong, 2 text answer (not scored). */
	public int getResult() {
		return this.result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getRightAnswer() {
		return this.rightAnswer;
	}

	public void setRightAnswer(String rightAnswer) {
		this.rightAnswer = rightAnswer;
	}

	public String getUserScore() {
		return this.userScore;
	}

	public void setUserScore(String userScore) {
		this.userScore = userScore;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel paramParcel, int paramInt) {
		// Order: index, score, answer, userAnswer, standardAnswer, analysis, questionId,
		// paperScoreId, result, rightAnswer, userScore. Changing it breaks reading.
		paramParcel.writeInt(this.index);
		paramParcel.writeInt(this.score);
		paramParcel.writeString(this.answer);
		paramParcel.writeString(this.userAnswer);
		paramParcel.writeString(this.standardAnswer);
		paramParcel.writeString(this.analysis);
		paramParcel.writeString(this.questionId);
		paramParcel.writeInt(this.paperScoreId);
		paramParcel.writeInt(this.result);
		paramParcel.writeString(this.rightAnswer);
		paramParcel.writeString(this.userScore);

	}


}
