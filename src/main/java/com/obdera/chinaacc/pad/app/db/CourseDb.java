/*
 * Reads a user's courses from the local database through the shared DBHelper instance and turns
 * each row into a Course. loadUserCourses drops rows whose name is empty or the text "null".
 * loadSubjectCourses joins against SUBJECT and keeps only rows whose end date parses to a moment
 * after now. That test is isDateInFuture, which CwareDb's readers also call. Both loaders return
 * null rather than an empty list when the query yields no rows.
 */
package com.obdera.chinaacc.pad.app.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.chinaacc.pad.course.entity.Course;
import com.obdera.frame.db.DBHelper;
import com.obdera.frame.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 课程相关的数据库操作
 */
public class CourseDb {
	/**
	 * 加载用户的课程列表
	 * 
	 * @param uId
	 *            用户ID
	 * @return 课程列表
	 */
	public static List<Course> loadUserCourses(String uId) {
		// CourseInit.init() runs before this query; loadSubjectCourses does not call it.
		CourseInit.init();
		List<Course> courses = null;
		// Rows with deleted 3 or more are excluded, and a NULL deleted is kept through the
		// explicit "is null" branch.
		String sql = "select b.courseid,b.subjectname,b.boardid,b.courseeduid from course_user_course"
				+ " as b  where (b.deleted<3 or b.deleted is null) and b.uid = ?";
		String[] argument = { uId };
		Cursor cursor = DBHelper.getInstance().rawQuery(sql, argument);
		// courses stays null when there are no rows, so callers must handle null as well as an
		// empty list.
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {

			courses = new ArrayList<Course>();
			do {
				Course course = new Course();
				// Column indexes follow the select order: 0 courseid, 1 subjectname, 2 boardid, 3
				// courseeduid.
				String courseName = cursor.getString(1);
				String cId = cursor.getString(0);
				course.setCourseId(cId);
				course.setCourseName(courseName);
				course.setBoardId(cursor.getString(2));
				course.setCourseEduId(cursor.getString(3));
				// A row with an empty name or the literal text "null" is read but not added.
				if (!TextUtils.isEmpty(courseName)
						&& !"null".equals(courseName)) {
					courses.add(course);
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return courses;

	}

	/**
	 * 加载用户的课程列表
	 *
	 * @param uId
	 *            用户ID
	 * @return 课程列表
	 */
	public static List<Course> loadSubjectCourses(String uId) {
		List<Course> courses = null;
		// The deleted cutoff here is 10, not 3, so rows with deleted 3 to 9 appear here but not in
		// loadUserCourses. The inner join keeps only courses with a SUBJECT row of the same cid.
		String sql = "select a.cid,a.name,b.downloadOpen,b.enddate,b.boardid,b.courseeduid from SUBJECT"
				+ " as a inner join course_user_course as b on a.cid = b.courseid"
				+ "  where (b.deleted<10 or b.deleted is null) and b.uid = ?";
		String[] argument = { uId };

		Cursor cursor = DBHelper.getInstance().rawQuery(sql, argument);
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			courses = new ArrayList<Course>();

			do {
				Course course = new Course();

				course.setCourseId(cursor.getString(0));
				course.setCourseName(cursor.getString(1));
				course.setDownloadOpen(cursor.getInt(2));
				course.setEndDate(cursor.getString(3));
				course.setBoardId(cursor.getString(4));
				course.setCourseEduId(cursor.getString(5));
				// A missing or unparsable end date gives false, so such a course is dropped even
				// though the course object was already filled.
				if (isDateInFuture(cursor.getString(3))) {
					courses.add(course);
				}
			} while (cursor.moveToNext());

		}

		cursor.close();
		return courses;
	}

	/**
	 * 判断传入的时间是否晚于当前时间
	 *
	 * @param dateTime
	 *            日期字符串
	 * @return 晚于当前时间返回true，否则返回false
	 */
	public static boolean isDateInFuture(String dateTime) {
		boolean isInFuture = false;
		// Null or empty input returns false without parsing.
		if (StringUtil.isNotEmpty(dateTime)) {
			Date now = new Date();
			try {
				// Parsing first tries "yyyy-MM-dd HH:mm:ss" in the default locale and time zone.
				// For example, "2030-06-01 08:00:00" parses and gives true while now is earlier.
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date cwareEndDate = sdf.parse(dateTime);

				isInFuture = now.before(cwareEndDate);
			} catch (ParseException e) {
				try {
					// The fallback matches the layout of Date.toString(). The US locale lets
					// English day and month names parse on a device set to any language.
					SimpleDateFormat sdf = new SimpleDateFormat(
							"EEE MMM dd HH:mm:ss z yyyy", Locale.US);
					Date endDate = sdf.parse(dateTime);
					isInFuture = now.before(endDate);
				} catch (ParseException e1) {
					// If both formats fail, isInFuture stays false.
					e1.printStackTrace();
				}
			}
		}
		return isInFuture;
	}
}
