/*
 * Worker thread that loads the user's courses from CourseDb for the given url and reports back
 * through the handler. The message's what is 60 when the list is null or empty; otherwise it is 50
 * with the list in obj.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.pad.app.db.CourseDb;
import com.obdera.chinaacc.pad.course.entity.Course;

import java.util.List;

class FetchListThread extends Thread {

	final FaqBoardActivity	activity;
	final String			url;
	final Handler			handler;

	FetchListThread(FaqBoardActivity activity, String url, Handler handler) {
		this.activity = activity;
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void run() {
		List<Course> courses = CourseDb.loadUserCourses(url);
		Message msg = new Message();
		if (courses == null || courses.size() <= 0) {// 加载失败
			msg.what = 60;
		} else {
			msg.what = 50;
			msg.obj = courses;
		}
		handler.sendMessage(msg);
	}

}
