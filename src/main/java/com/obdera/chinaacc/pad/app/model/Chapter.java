/*
 * Model of one major holding its ordered topics; setOrder is an alias that writes sequence.
 */
package com.obdera.chinaacc.pad.app.model;

import java.util.List;

/** A major (a group of topics) in the majors list. */
public class Chapter {

	private String id;
	private String name;
	/**
	 * Shared by setSequence and setOrder.
	 */
	private int sequence;
	private List<Topic> topics;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public void setOrder(int order) {
		this.sequence = order;
	}

	public List<Topic> getTopics() {
		return topics;
	}

	public void setTopics(List<Topic> topics) {
		this.topics = topics;
	}
}
