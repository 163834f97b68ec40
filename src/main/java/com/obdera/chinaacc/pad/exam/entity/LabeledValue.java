/*
 * Plain key, value and label triple of strings, each with a getter and setter and no logic.
 */
package com.obdera.chinaacc.pad.exam.entity;

public class LabeledValue {

	private String key;
	private String value;
	private String label;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

}
