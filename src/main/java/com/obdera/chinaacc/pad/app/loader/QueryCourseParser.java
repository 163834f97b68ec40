/*
 * Supplies the current user's course list without parsing the passed-in response. It tries the
 * stored user courses first, then the cached subject response re-parsed through SubjectParser,
 * then the stored subject courses.
 */
package com.obdera.chinaacc.pad.app.loader;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.obdera.chinaacc.pad.app.util.TextFileCache;
import com.obdera.chinaacc.pad.app.db.CourseDb;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.request.QueryType;
import com.obdera.chinaacc.pad.course.entity.Course;
import com.obdera.frame.parser.DataParser;
import com.obdera.frame.request.BaseRequest;

public class QueryCourseParser implements DataParser {
	@Override
	public String getDataKey() {
		return QueryType.Query_Course.name();
	}

	@Override
	public Object parse(Context mContext, BaseRequest mRequest,
			String result) {
		return loadCourses(mContext, mRequest, result);
	}

	/**
	 * 加载课程列表
	 */
	public List<Course> loadCourses(Context mContext, BaseRequest mRequest,
			String result) {
		List<Course> courList = null;
		// With no user ID in the session, an empty list is returned and no storage is touched.
		if (TextUtils.isEmpty(UserSession.getUid())) {
			return new ArrayList<Course>();
		} else {
			// 获取用户科目
			courList = CourseDb.loadUserCourses(UserSession.getUid());
			if (courList == null || courList.isEmpty()) {
				// Reads the cache entry that SubjectParser.parseSubjects writes; re-parsing it
				// also rewrites the stored subjects and relations as a side effect.
				String cacheData = TextFileCache.readCache("");
				courList = SubjectParser.parseSubjectCourses(
						mContext, mRequest, cacheData);
			}
			if (courList == null || courList.isEmpty()) {
				courList = CourseDb.loadSubjectCourses(
						UserSession.getUid());
			}
		}
		return courList;
	}
}
