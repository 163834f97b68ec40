/*
 * Bean for a user's id, name, nickname, avatar and token, all strings.
 */
package com.obdera.chinaacc.pad.exam.entity;

public class UserRecord {
	private String userId;
	private String userName;
	private String nickname;
	private String avatar;
	/**
	 * No method here assigns token, so getToken returns null for instances filled only through
	 * these setters.
	 */
	private String token;

	public String getAvatar() {
		return this.avatar;
	}

	public void setAvatar(String paramString) {
		this.avatar = paramString;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String paramString) {
		this.userId = paramString;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setUserName(String paramString) {
		this.userName = paramString;
	}

	public String getNickname() {
		return this.nickname;
	}

	public void setNickname(String paramString) {
		this.nickname = paramString;
	}
	
	public String getToken() {
		return this.token;
	}
}
