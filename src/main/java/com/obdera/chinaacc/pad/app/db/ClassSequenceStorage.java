package com.obdera.chinaacc.pad.app.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.chinaacc.pad.app.model.CourseState;
import com.obdera.chinaacc.pad.course.entity.Course;
import com.obdera.chinaacc.pad.course.videodb.HistoryDao;
import com.obdera.frame.db.DBHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** The subjects each user has bought, kept in course_user_course (courseid is the subject id). */
public class ClassSequenceStorage {

	private static final String TABLE = "course_user_course";

	/**
	 * Stores the course id the server gives for a user's subject.
	 */
	public static void saveSubjectCourse(String subjectId, String courseId, String uid) {
		ContentValues values = new ContentValues();
		values.put("sitecourseid", courseId);
		save(uid, subjectId, values);
	}

	/**
	 * Marks every stored subject of the user once more as missing from the server's list; saveCourse
	 * resets the mark of each subject the list still holds.
	 */
	public static void clearSubjects(String uid) {
		DBHelper.getInstance().execSQL(
				"update course_user_course set deleted = ifnull(deleted,0) + 1 where uid = ?",
				new Object[] { uid });
	}

	/**
	 * Stores a subject of the user.
	 */
	public static void saveCourse(String uid, Course course) {
		ContentValues values = new ContentValues();
		values.put("subjectname", course.getCourseName());
		values.put("boardid", course.getBoardId());
		values.put("courseeduid", course.getCourseEduId());
		values.put("disporder", course.getDispOrder());
		values.put("deleted", 0);
		save(uid, course.getSubjectId(), values);
	}

	private static void save(String uid, String subjectId, ContentValues values) {
		String[] args = { subjectId, uid };
		int rows = DBHelper.getInstance().update(TABLE, values, "courseid = ? and uid = ?", args);
		if (rows <= 0) {
			values.put("courseid", subjectId);
			values.put("uid", uid);
			DBHelper.getInstance().insert(TABLE, null, values);
		}
	}

	/**
	 * The course id stored for a user's subject, or null.
	 */
	public static String load(String subjectId, String uid) {
		String courseId = null;
		Cursor c = DBHelper.getInstance().rawQuery(
				"select sitecourseid from course_user_course where courseid = ? and uid = ?",
				new String[] { subjectId, uid });
		if (c.moveToFirst()) {
			courseId = c.getString(0);
		}
		c.close();
		return courseId;
	}

	public static String lookup(String subjectId, String uid) {
		return load(subjectId, uid);
	}

	/**
	 * Whether the user has bought the subject, given its subject id or its course id.
	 */
	public static boolean hasCourse(String subjectId, String uid) {
		return exists("(courseid = ? or sitecourseid = ?) and uid = ?",
				new String[] { subjectId, subjectId, uid });
	}

	public static boolean isPaidMember(String subjectId, String uid) {
		return hasCourse(subjectId, uid);
	}

	/**
	 * Whether the user has bought any subject.
	 */
	public static boolean hasData(String uid) {
		return exists("uid = ?", new String[] { uid });
	}

	public static boolean isNeedSelect(String uid) {
		return hasData(uid);
	}

	public static boolean needsSync(String uid) {
		return hasData(uid);
	}

	/**
	 * Whether the user has bought a subject of the major, or the subject itself.
	 */
	public static boolean isPurchased(String majorId, String uid) {
		return exists("(courseeduid = ? or courseid = ?) and uid = ?",
				new String[] { majorId, majorId, uid });
	}

	public static boolean isMyMajor(String majorId, String uid) {
		return isPurchased(majorId, uid);
	}

	private static boolean exists(String where, String[] args) {
		Cursor c = DBHelper.getInstance().rawQuery("select courseid from course_user_course where "
				+ where + " and (deleted < 3 or deleted is null)", args);
		boolean found = c.getCount() > 0;
		c.close();
		return found;
	}

	/**
	 * The study state known without the network: the hours of the subject's videos played.
	 */
	public static CourseState getCourseState(String subjectId, String uid) {
		CourseState state = new CourseState();
		int playedMillis = HistoryDao.getTotalPlayPosition(subjectId, uid);
		double hours = Double.parseDouble(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US))
				.format(playedMillis / 3600000.0));
		state.studyTime = hours + "";
		return state;
	}
}
