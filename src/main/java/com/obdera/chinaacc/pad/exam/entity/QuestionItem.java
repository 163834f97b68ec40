package com.obdera.chinaacc.pad.exam.entity;

/**
 * score defaults to 0. index can be set but has no getter.
 */
public class QuestionItem {
	private int index;
	private String content;
	private String answer;
	private int score = 0;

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
}
