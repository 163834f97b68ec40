/*
 * Keeps up to five CourseGroup slots in a fixed order. Slots are written and read by per-slot
 * accessors, or read by zero-based position through getGroup. Slots left unset stay null, and the
 * set is Serializable together with its groups.
 */
package com.obdera.chinaacc.pad.shopping.model;

import java.io.Serializable;

/**
 * 五组全部的分组信息集合
 */
public class CourseGroupSet implements Serializable {
    private CourseGroup firstGroup;
    private CourseGroup secondGroup;
    private CourseGroup thirdGroup;
    private CourseGroup fourthGroup;
    private CourseGroup fifthGroup;

    public CourseGroup getFirstGroup() {
        return firstGroup;
    }

    public void setFirstGroup(CourseGroup firstGroup) {
        this.firstGroup = firstGroup;
    }

    public CourseGroup getSecondGroup() {
        return secondGroup;
    }

    public void setSecondGroup(CourseGroup secondGroup) {
        this.secondGroup = secondGroup;
    }

    public CourseGroup getThirdGroup() {
        return thirdGroup;
    }

    public void setThirdGroup(CourseGroup thirdGroup) {
        this.thirdGroup = thirdGroup;
    }

    public CourseGroup getFourthGroup() {
        return fourthGroup;
    }

    public void setFourthGroup(CourseGroup fourthGroup) {
        this.fourthGroup = fourthGroup;
    }

    public CourseGroup getFifthGroup() {
        return fifthGroup;
    }

    public void setFifthGroup(CourseGroup fifthGroup) {
        this.fifthGroup = fifthGroup;
    }
    
    /**
     * 根据分组顺序下标获取相应分组
     * @param index 分组顺序下标（从0开始）
     */
	public CourseGroup getGroup(int index) {
		CourseGroup group = null;
		// Positions 0 to 4 select the first to fifth group; getGroup(4) returns fifthGroup.
		switch (index) {
		case 0:
			group = this.firstGroup;
			break;
		case 1:
			group = this.secondGroup;
			break;
		case 2:
			group = this.thirdGroup;
			break;
		case 3:
			group = this.fourthGroup;
			break;
		case 4:
			group = this.fifthGroup;
			break;
		// An out-of-range index returns null, just like an empty slot, so a null result does not
		// show which case occurred.
		default:
			break;
		}
		return group;
	}
}
