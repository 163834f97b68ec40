/*
 * Plain Serializable holder of three ints and a label, with getters and setters only; each int is
 * 0 until set.
 */
package com.obdera.chinaacc.pad.faq.model;

import java.io.Serializable;

/**
 * 答疑分类 (total=categoryID, count=boardID, rank=listID)
 */
public class FaqStatistics implements Serializable {
	private static final long serialVersionUID = 1L;
	private int total;
	private int count;
	private int rank;
	/**
	 * label is the only text field and is null until set.
	 */
	private String label;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

}
