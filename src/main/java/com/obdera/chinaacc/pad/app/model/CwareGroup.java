package com.obdera.chinaacc.pad.app.model;

import com.obdera.chinaacc.pad.course.entity.CourseWare;

import java.util.List;

/** The cwares of one year, shown as one tab of the cware list. */
public class CwareGroup {

	private String name;
	private List<CourseWare> cwares;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CourseWare> getCwareList() {
		return cwares;
	}

	public void setCwares(List<CourseWare> cwares) {
		this.cwares = cwares;
	}
}
