/*
 * Plain holder of ten text fields for one record entry, with no logic or validation.
 */
package com.obdera.chinaacc.pad.exam.entity;

public class ExamRecord {

	private String name;
	private String code;
	private String url;
	private String icon;
	/**
	 * description, tag and extra have setters but no getters, so nothing in this class reads them
	 * back.
	 */
	private String description;
	private String content;
	private String author;
	private String date;
	private String tag;
	private String extra;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
	
}
