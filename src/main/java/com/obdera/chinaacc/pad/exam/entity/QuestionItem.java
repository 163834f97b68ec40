package com.obdera.chinaacc.pad.exam.entity;

/**
 * score defaults to 0. index can be set but has no getter.
 */
public class QuestionItem {
	private int index;
	private String content;
	private String answer;
	private int score = 0;
	/** 0 not chosen, 3 chosen. */
	private int state = 0;

	public void setIndex(int paramInt) {
		this.index = paramInt;
	}

	public void setContent(String paramString) {
		this.content = paramString;
	}

	public String getContent() {
		return this.content;
	}

	public void setAnswer(String paramString) {
		this.answer = paramString;
	}

	public String getAnswer() {
		return this.answer;
	}

	public void setScore(int paramInt) {
		this.score = paramInt;
	}

	public int getScore() {
		return this.score;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return this.state;
	}

	/** The option's value (quesValue), the part of the answer it stands for. */
	public String getOptionValue() {
		return this.answer;
	}

	/** The option row's _id. */
	public int getOptionId() {
		return this.index;
	}
}
