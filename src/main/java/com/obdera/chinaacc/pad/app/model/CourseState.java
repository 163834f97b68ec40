package com.obdera.chinaacc.pad.app.model;

/** The study state of a subject shown on the course screen. */
public class CourseState {

	public int studyProgress = -1;
	public String studyTime;
	public String leftDays;
	public String weekQuesCount;
	public String score;
}
