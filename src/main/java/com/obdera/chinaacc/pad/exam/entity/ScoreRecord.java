/*
 * Bean for one score tally: name, code and the correct, wrong and blank counts; name can be set
 * but not read back through this class.
 */
package com.obdera.chinaacc.pad.exam.entity;

public class ScoreRecord {

	private String name; 
	private String code;
	private int correctCount;
	private int wrongCount;
	private int blankCount;
	
	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getCorrectCount() {
		return correctCount;
	}

	public void setCorrectCount(int correctCount) {
		this.correctCount = correctCount;
	}

	public int getWrongCount() {
		return wrongCount;
	}

	public void setWrongCount(int wrongCount) {
		this.wrongCount = wrongCount;
	}

	public int getBlankCount() {
		return blankCount;
	}

	public void setBlankCount(int blankCount) {
		this.blankCount = blankCount;
	}
	
}
