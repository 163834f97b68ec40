/*
 * Plain holder for one registration code record: the phone number, the code and its ptime, all
 * kept as strings and read and written through paired accessors with no checks.
 */
package com.obdera.chinaacc.pad.app.model;

/**
 * 注册短信验证码记录（user_verfycode 表：phoneNumber, verfyCode, ptime）。
 */
public class VerifyCode {

	private String phoneNumber;
	private String verifyCode;
	private String ptime;

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public String getPtime() {
		return ptime;
	}

	public void setPtime(String ptime) {
		this.ptime = ptime;
	}
}
