/*
 * Plain mutable holder of one int and two strings, read and written through getters and setters
 * with no other logic. Unlike the answer and question models, it is not Serializable.
 */
package com.obdera.chinaacc.pad.faq.model;

/**
 * 章节 (sort=chapterListID, url=chapterID, thumb=chapterName)
 */
public class FaqImage {
	private int sort;
	private String url;
	private String thumb;

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

}
