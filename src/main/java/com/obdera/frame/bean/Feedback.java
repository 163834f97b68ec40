/*
 * Behaves the same as FeedbackInfo and is constructed with content and contact.
 */
package com.obdera.frame.bean;

/**
 * 意见反馈（FeedbackInfo的另一名称）
 */
public class Feedback extends FeedbackInfo {

	public Feedback(String content, String contact) {
		super(content, contact);
	}
}
