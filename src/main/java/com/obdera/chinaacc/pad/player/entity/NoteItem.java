/*
 * Holds one note as plain mutable fields: courseware, video and node ids, a title, the note text
 * and the owning user id. It is built either empty and filled through setters, or with all six
 * values at once.
 */
package com.obdera.chinaacc.pad.player.entity;

/**
 * 一条视频笔记：所在课件、视频和讲义节点，以及内容
 */
public class NoteItem {

	private String cwareId;
	private String videoId;
	private String nodeId;
	private String title;
	private String content;
	private String userId;

	public NoteItem() {
	}

	public NoteItem(String cwareId, String videoId, String nodeId, String title, String content,
			String userId) {
		this.cwareId = cwareId;
		this.videoId = videoId;
		this.nodeId = nodeId;
		this.title = title;
		this.content = content;
		this.userId = userId;
	}

	public String getCwareId() {
		return cwareId;
	}

	public void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Returns the same title field as getTitle; there is no separate node-title field.
	 */
	public String getNodeTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
