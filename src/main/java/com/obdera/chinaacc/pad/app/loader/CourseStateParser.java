/*
 * Turns a course-state response into a CourseState holding study progress, days left, weekly
 * question count, score and last week's study time; parse simply delegates to parseCourseState.
 */
package com.obdera.chinaacc.pad.app.loader;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONObject;

import com.obdera.chinaacc.pad.app.model.CourseState;
import com.obdera.chinaacc.pad.app.request.ApiType;
import com.obdera.frame.parser.DataParser;
import com.obdera.frame.request.BaseRequest;

public class CourseStateParser implements DataParser {
	@Override
	public Object parse(Context mContext, BaseRequest mRequest, String result) {
		return parseCourseState(mContext, mRequest, result);
	}

	@Override
	public String getDataKey() {
		return ApiType.Course_State.name();
	}

	/**
	 * 获取课程状态信息
	 * 
	 */
	public CourseState parseCourseState(Context mContext, BaseRequest mRequest,
			String result) {
		CourseState courseState = new CourseState();
		try {
			JSONObject jsonObj = new JSONObject(result);
			if (jsonObj.has("code")) {
				String code = jsonObj.getString("code");
				// Only a code of exactly the string 1 fills the fields; any other or missing code
				// returns a CourseState with its default values.
				if ("1".equals(code)) {
					// 学习进度
					courseState.studyProgress = jsonObj.optInt("studyProgress",
							-1);
					// 距离考试天数
					courseState.leftDays = jsonObj
							.optString("leftDaysOfSubjectExam",
									"");
					// 本周复习试题
					courseState.weekQuesCount = jsonObj.optString(
							"userWeekQuesCount", "");
					// 上周学习时间（分钟）
					String userStudyTimeLastWeek = jsonObj.optString(
							"userStudyTimeLastWeek", "0").trim();
					// 获取最新成绩
					courseState.score = jsonObj.optInt("score", 0) + "";
					// Converts minutes to hours: 90 gives 90*100/60/100 = 1.5, which is formatted
					// to 1.50 and stored as 1.5. A non-numeric value throws here, which keeps the
					// fields already set above and leaves studyTime at its default.
					double time = Integer.valueOf(userStudyTimeLastWeek)
							.intValue() * 100.0 / 60.0 / 100.0;
					DecimalFormat fnum = new DecimalFormat("0.00",
							new DecimalFormatSymbols(Locale.US));
					double bckvalue = Double.parseDouble(fnum.format(time));
					courseState.studyTime = bckvalue + "";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return courseState;
	}

}
