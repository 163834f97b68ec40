/*
 * Plain Serializable holder of five strings that describe the chapter input of a question, with
 * getters and setters only.
 */
package com.obdera.chinaacc.pad.faq.model;

import java.io.Serializable;

/**
 * 提问的章节输入 (name=章节名, role=chapterID, school=页码, photo=题号, introduction=节)
 */
public class FaqTeacher implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String role;
	/**
	 * school and photo are Strings, so any numeric parsing of them happens outside this class.
	 */
	private String school;
	private String photo;
	private String introduction;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

}
