/*
 * Plain holder of three ints and three strings with getters and setters only. It is not
 * Serializable, so it cannot be passed alone as a serialized extra.
 */
package com.obdera.chinaacc.pad.faq.model;

/**
 * 提问方式 (order=categoryID, startTime=modeID, endTime=modeView, name=modeName, url=modeDesc)
 */
public class FaqSubItem {
	private int order;
	/**
	 * startTime and endTime are plain ints with no time logic, and nothing here checks that one
	 * precedes the other.
	 */
	private int startTime;
	private int endTime;
	private String summary;
	private String name;
	private String url;

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
