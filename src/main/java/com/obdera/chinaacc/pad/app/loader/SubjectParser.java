/*
 * Parses the subject response, which pairs subject IDs with course IDs and lists the user's
 * courses. parseSubjects caches a successful response. parseSubjectCourses, which
 * QueryCourseParser also calls with the cached text, rewrites the subject-course pairs in several
 * stores and the saved course list inside one database transaction.
 */
package com.obdera.chinaacc.pad.app.loader;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obdera.chinaacc.pad.app.util.TextFileCache;
import com.obdera.chinaacc.pad.app.db.ClassSequenceStorage;
import com.obdera.chinaacc.pad.app.db.CwareDb;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.request.ApiType;
import com.obdera.chinaacc.pad.course.entity.Course;
import com.obdera.chinaacc.pad.course.videodb.HistoryDao;
import com.obdera.chinaacc.pad.exam.dao.ExamDao;
import com.obdera.frame.parser.DataParser;
import com.obdera.frame.request.BaseRequest;

/**
 * 解析科目信息
 * 
 */
public class SubjectParser implements DataParser {
	/**
	 * Shared by all callers: reset to empty on every parseSubjectCourses call and set to the
	 * response code when that code is not 1.
	 */
	public static String errorCode = "";

	@Override
	public Object parse(Context mContext, BaseRequest mRequest, String result) {
		return parseSubjects(mContext, mRequest, result);
	}

	@Override
	public String getDataKey() {
		return ApiType.Subject.name();
	}

	/**
	 * 缓存成功返回的数据后解析科目
	 */
	public List<Course> parseSubjects(Context mContext, BaseRequest mRequest,
			String result) {
		if (!TextUtils.isEmpty(result)) {
			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(result);
				String code = jsonObj.optString("code");
				// Only a code of 1 is cached, but the parsing below runs whatever the code was.
				if ("1".equals(code)) {
					TextFileCache.writeCache("", result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return parseSubjectCourses(mContext, mRequest, result);
	}

	/**
	 * 解析科目
	 */
	public static List<Course> parseSubjectCourses(Context mContext,
			BaseRequest mRequest, String result) {
		// Returns null for empty input, for a code other than 1, or for a response without
		// myCourseInfo. Returns an empty list when myCourseInfo is present but has no usable
		// entries.
		errorCode = "";
		List<Course> result2 = null;
		boolean isEmptyStr = TextUtils.isEmpty(result);
		try {
			if (!isEmptyStr) {
				JSONObject jsonObj = new JSONObject(result);
				String uid = jsonObj.optString("uid");
				// The response's uid is preferred; the session's uid is used when it is missing or
				// empty.
				if (TextUtils.isEmpty(uid)) {
					uid = UserSession.getUid();
				}
				String code = jsonObj.optString("code");
				if ("1".equals(code)) {
					// 开启事务缓存多条科目信息
					com.obdera.frame.db.DBHelper.getInstance().beginTransaction();
					try {
					if (jsonObj.has("subectCourseRelation")) {
						// 获取科目与班级、课程ID的对应关系
						JSONArray relationArray = jsonObj
								.optJSONArray("subectCourseRelation");
						int relationCount = relationArray.length();
						for (int i = 0; i < relationCount; i++) {
							JSONObject relationObj = relationArray
									.optJSONObject(i);
							String subjectId = relationObj
									.optString("eduSubjectID");
							String courseId = relationObj
									.optString("courseID");
							// Each relation entry updates the subject-course mapping, history,
							// courseware and exam records in turn, using the same pair of IDs.
							ClassSequenceStorage.saveSubjectCourse(subjectId, courseId,
									uid);
							HistoryDao.replaceSubjectId(subjectId, courseId);
							CwareDb.reassignCourse(subjectId, courseId);
							ExamDao.updateCenterCourseId(
									subjectId, courseId);
						}
					}
					if (jsonObj.has("myCourseInfo")) {
						result2 = new ArrayList<Course>();
						// 获取科目相关信息
						JSONArray courseList = jsonObj
								.optJSONArray("myCourseInfo");
						int coursesSize = courseList.length();
						// The user's stored subjects are cleared before the courses from this
						// response are saved again.
						ClassSequenceStorage
								.clearSubjects(uid);
						for (int i = 0; i < coursesSize; i++) {
							JSONObject courseObj = courseList
									.optJSONObject(i);
							if (courseObj == null) {
								continue;
							}
							Course course = new Course();
							course.setBoardId(courseObj
									.optString("boardID"));
							String subName = courseObj
									.optString("eduSubjectName");
							try {
								subName = Html.fromHtml(subName).toString()
										.trim();
							} catch (Exception e) {
								e.printStackTrace();
							}
							course.setSubjectName(subName);
							String subjectId = courseObj
									.optString("eduSubjectID");
							course.setSubjectId(subjectId);
							course.setId(subjectId);
							course.setCourseEduId(courseObj
									.optString("courseEduID"));
							course.setDispOrder(courseObj.optString("disporder"));
							// Courses with an empty name or the literal text null are still saved
							// below but left out of the returned list.
							if (!TextUtils.isEmpty(subName)
									&& !"null".equals(subName)) {
								result2.add(course);
							}
							ClassSequenceStorage.saveCourse(uid, course);
						}
					}
					// 提交事务缓存多条科目信息
					com.obdera.frame.db.DBHelper.getInstance().setTransactionSuccessful();
					} finally {
					// 事务完成
					com.obdera.frame.db.DBHelper.getInstance().endTransaction();
					}
				} else {
					errorCode = code;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result2;
	}

}
