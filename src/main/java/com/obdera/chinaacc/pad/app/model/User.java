/*
 * Plain holder for one locally saved login: an id, a user name and a password, with getUid and
 * getName returning the same id and name fields as getId and getUserName.
 */
package com.obdera.chinaacc.pad.app.model;

/**
 * 本地保存的登录用户（User 表：_id, UserName, UserPsw）。
 */
public class User {

	private String id;
	private String userName;
	private String password;

	public String getId() {
		return id;
	}

	public String getUid() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public String getName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
