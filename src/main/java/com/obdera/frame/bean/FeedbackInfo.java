/*
 * Holds a feedback text and a contact; RequestHelper sends them as content and contact for the
 * feedback request. Either value may be null.
 */
package com.obdera.frame.bean;

/**
 * 意见反馈：内容和联系方式
 */
public class FeedbackInfo {

	protected String content;
	protected String contact;

	public FeedbackInfo() {
	}

	public FeedbackInfo(String content, String contact) {
		this.content = content;
		this.contact = contact;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}
}
