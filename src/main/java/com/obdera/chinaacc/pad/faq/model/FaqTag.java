/*
 * Plain Serializable holder of an int count and two strings, label and key, with getters and
 * setters only and no validation.
 */
package com.obdera.chinaacc.pad.faq.model;

import java.io.Serializable;

/**
 * 答疑课程版块 (count holds boardID)
 */
public class FaqTag implements Serializable {
	private static final long serialVersionUID = 1L;
	private int count;
	private String label;
	private String key;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

}
