/*
 * Holds one push message as a plain bean with one getter and setter per field. Being Serializable,
 * it can be passed whole as an Intent extra.
 */
package com.obdera.frame.jpush.bean;

import java.io.Serializable;

/** One push message as kept in the history. */
public class PushMessage implements Serializable {

	/**
	 * Fixed serialization version; changing it makes instances serialized under the old value
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String action;
	/**
	 * PushDispatcher matches this id against the msg_id column to mark the history row read; a
	 * null or empty id skips that step.
	 */
	private String msgId;
	private String title;
	/**
	 * When non-empty, PushDispatcher opens this address in the app's WebActivity; when empty,
	 * nothing is shown.
	 */
	private String url;
	private String pushId;
	private String message;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPushId() {
		return pushId;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
