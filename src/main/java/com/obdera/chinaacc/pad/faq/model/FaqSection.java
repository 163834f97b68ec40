/*
 * Groups a name with two lists, one of FaqSubItem and one of FaqImage, as a plain holder with no
 * logic.
 */
package com.obdera.chinaacc.pad.faq.model;

import java.util.List;

/**
 * 章节接口结果 (name=code)
 */
public class FaqSection {
	private String name;
	private List<FaqSubItem> items;
	private List<FaqImage> attachments;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<FaqSubItem> getItems() {
		return items;
	}

	/**
	 * The list reference is stored as given and stays null until set, so readers must check for
	 * null.
	 */
	public void setItems(List<FaqSubItem> items) {
		this.items = items;
	}

	public List<FaqImage> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<FaqImage> attachments) {
		this.attachments = attachments;
	}

}
