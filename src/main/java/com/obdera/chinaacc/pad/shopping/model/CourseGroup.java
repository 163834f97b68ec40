/*
 * Serializable bean for one course group: its name, id, description, sort number and the
 * CourseItem list it contains, each with a getter and setter. The list is kept as the very
 * reference given to setCourses, so later changes to that list show through the group. It is null
 * until set.
 */
package com.obdera.chinaacc.pad.shopping.model;

import java.io.Serializable;
import java.util.List;

/**
 * 课程分组信息
 */
public class CourseGroup implements Serializable {
	/**
	 * 分组名字
	 */
	private String groupName;
	/**
	 * 分组id
	 */
	private int groupId;
	/**
	 * 该分组下的课程列表
	 */
	private List<CourseItem> courses;
	/**
	 * 分组下的描述信息
	 */
	private String remark;
	/**
	 * 排序号
	 */
	private int sortOrder;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public List<CourseItem> getCourses() {
		return courses;
	}

	public void setCourses(List<CourseItem> courses) {
		this.courses = courses;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
}
