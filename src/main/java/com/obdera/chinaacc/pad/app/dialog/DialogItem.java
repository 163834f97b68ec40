/*
 * Plain fields that a login or registration dialog fills in for its caller; uid is held as an int
 * here.
 */
package com.obdera.chinaacc.pad.app.dialog;

/**
 * 登录/注册对话框的结果数据。
 */
public class DialogItem {

	public int code;
	public int uid;
	public String userName;
	public String sid;
	public String fullName;
	public String iconUrl;
	public String mobilePhone;
	public String email;
	public String message;
	public String password;
}
