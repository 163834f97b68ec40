/*
 * Holds one FAQ answer as a plain bean filled through setters; it is Serializable so it can travel
 * inside a serialized FaqQuestion.
 */
package com.obdera.chinaacc.pad.faq.model;

import java.io.Serializable;

/**
 * 答疑回复
 */
public class FaqAnswer implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String content;
	private String date;
	private String title;
	private String time;
	private int flag;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

}
