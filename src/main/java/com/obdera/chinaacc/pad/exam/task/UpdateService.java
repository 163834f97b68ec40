package com.obdera.chinaacc.pad.exam.task;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.exam.entity.Center;
import com.obdera.chinaacc.pad.exam.entity.Paper;

import java.util.ArrayList;

/**
 * Downloads every center, paper and question of the session course for offline practice and
 * reports its progress with the "updatePaper" broadcast (cmd 2 started, 3 updating, 1 finished,
 * -1 stopped without data).
 */
public class UpdateService extends Service {

	/** The course being (or last) updated; screens only show progress for their own course. */
	public static String currentCourseId;

	private Thread updateThread;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getBooleanExtra("updateExam", false)
				&& (updateThread == null || !updateThread.isAlive())) {
			currentCourseId = UserSession.getCourseId();
			final String courseId = currentCourseId;
			final String courseName = UserSession.getCourseName();
			updateThread = new Thread() {
				@Override
				public void run() {
					updateCourse(courseId, courseName);
					stopSelf();
				}
			};
			updateThread.start();
		}
		return START_NOT_STICKY;
	}

	private void updateCourse(String courseId, String courseName) {
		Intent started = new Intent("updatePaper");
		started.putExtra("cmd", 2);
		started.putExtra("courseName", courseName);
		sendBroadcast(started);
		ExamTaskRepository repository = new ExamTaskRepository(this);
		ArrayList<Center> centers = repository.loadCourses(courseId);
		if (centers == null || centers.isEmpty()) {
			sendProgress(-1);
			return;
		}
		for (Center center : centers) {
			sendProgress(3);
			ArrayList<Paper> papers = repository.loadPaper(center.getCenterId());
			if (papers == null) {
				continue;
			}
			for (Paper paper : papers) {
				repository.loadQuestions(paper.getPaperViewId(), paper.getPaperId());
			}
		}
		sendProgress(1);
	}

	private void sendProgress(int cmd) {
		Intent intent = new Intent("updatePaper");
		intent.putExtra("cmd", cmd);
		sendBroadcast(intent);
	}
}
