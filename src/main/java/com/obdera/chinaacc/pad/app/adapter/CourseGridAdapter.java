/*
 * Shows courses as rows of five buttons; tapping a button records that course in the user session
 * and opens the course screen. getCount turns the course count into a row count, and bindHolder
 * maps each row index to the five courses it covers. Each button gets one of five listener
 * classes, and every one of them calls back into openCourse. Row inflation and button lookups live
 * in the inner holder.
 */
package com.obdera.chinaacc.pad.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.request.ListDataLoader;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.entity.Course;
import com.obdera.chinaacc.pad.course.ui.MainGroupActivity;
import com.obdera.frame.adapter.BaseLoadAdapter;
import com.obdera.frame.holder.BaseHolder;
import com.obdera.frame.model.RequestType;

import java.util.List;

public class CourseGridAdapter extends BaseLoadAdapter<Course> {
	public CourseGridAdapter(Context context, RequestType source) {
		super(context, new ListDataLoader<Course>(source));
	}

	@Override
	public void setList(List<Course> list) {
		// Stores the list in the loader created in the constructor rather than calling the base
		// implementation.
		loader.setList(list);
	}

	@Override
	public int getCount() {
		// Rounds the item count up to whole rows of five: 10 courses give 2 rows, 12 give 2 + 1 =
		// 3, and 0 gives 0.
		int cnt = super.getCount();
		if (cnt % 5 == 0) {
			return cnt / 5;
		} else {
			return cnt / 5 + 1;
		}
	}

	@Override
	protected BaseHolder createHolder() {
		return new CourseHolder();
	}

	void openCourse(Course c) {
		// A null course does nothing. All session fields are set before MainGroupActivity is
		// started, and the cast below requires the adapter's context to be an Activity.
		if (c != null) {
			UserSession.setCourseSelected(true);
			UserSession.setCourseId(c.getCourseId());
			UserSession.setSubjectId(c.getSubjectId());
			UserSession.setCourseName(c.getCourseName());
			context.startActivity(new Intent(context, MainGroupActivity.class));
			((Activity) context).overridePendingTransition(R.anim.activity_up_in,
					R.anim.major_anim);
		}
	}

	@Override
	protected void bindHolder(BaseHolder holder, Course c) {
		// Row pos covers list indices pos*5 to pos*5+4, and a slot is filled only while its index
		// is below size. With 12 courses, row 2 shows indices 10 and 11 and hides its last three
		// buttons. A null list returns early and leaves the holder untouched.
		List<Course> list = (List<Course>) getData();
		if (list == null) {
			return;
		}
		int size = list.size(); // 课程总数
		// 课程行序号,一行五个课程
		int pos = holder.getPosition();
		CourseHolder h = (CourseHolder) holder;

		// 如果第一个课程
		if (pos * 5 < size) {
			Button b0 = h.firstButton;
			h.show(b0);
			Course course0 = list.get(pos * 5);
			b0.setText(course0.getCourseName());
			b0.setOnClickListener(new FirstCourseListener(this, course0));
		} else {
			h.hide(h.firstButton);
		}

		// 如果第二个课程
		if (pos * 5 + 1 < size) {
			Button b1 = h.secondButton;
			h.show(b1);
			Course course1 = list.get(pos * 5 + 1);
			b1.setText(course1.getCourseName());
			b1.setOnClickListener(new SecondCourseListener(this, course1));
		} else {
			h.hide(h.secondButton);
		}

		// 如果第三个课程
		if (pos * 5 + 2 < size) {
			Button b2 = h.thirdButton;
			h.show(b2);
			Course course2 = list.get(pos * 5 + 2);
			b2.setText(course2.getCourseName());
			b2.setOnClickListener(new ThirdCourseListener(this, course2));
		} else {
			h.hide(h.thirdButton);
		}

		// 如果第四个课程
		if (pos * 5 + 3 < size) {
			Button b3 = h.fourthButton;
			h.show(b3);
			Course course3 = list.get(pos * 5 + 3);
			b3.setText(course3.getCourseName());
			b3.setOnClickListener(new FourthCourseListener(this, course3));
		} else {
			h.hide(h.fourthButton);
		}

		// 如果第五个课程
		if (pos * 5 + 4 < size) {
			Button b4 = h.fifthButton;
			h.show(b4);
			Course course4 = list.get(pos * 5 + 4);
			b4.setText(course4.getCourseName());
			b4.setOnClickListener(new FifthCourseListener(this, course4));
		} else {
			h.hide(h.fifthButton);
		}
	}

	/**
	 * Holds the five buttons of one row, looked up from mysubject_item by the ids button0 to
	 * button4 in slot order.
	 */
	private class CourseHolder extends BaseHolder<Course, Course> {
		Button firstButton;
		Button secondButton;
		Button thirdButton;
		Button fourthButton;
		Button fifthButton;

		CourseHolder() {
			super(View.inflate(CourseGridAdapter.this.context, R.layout.mysubject_item, null));
			firstButton = (Button) rootView.findViewById(R.id.button0);
			secondButton = (Button) rootView.findViewById(R.id.button1);
			thirdButton = (Button) rootView.findViewById(R.id.button2);
			fourthButton = (Button) rootView.findViewById(R.id.button3);
			fifthButton = (Button) rootView.findViewById(R.id.button4);
		}

		public void hide(View v) {
			// INVISIBLE rather than GONE keeps the empty slot's space, so the buttons of a short
			// last row stay in their columns.
			v.setVisibility(View.INVISIBLE);
		}

		public void show(View v) {
			v.setVisibility(View.VISIBLE);
		}
	}
}
