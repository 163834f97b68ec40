/*
 * Success path of the course-update request: it parses the JSON reply and stores each listed
 * courseware item as unread, under the course ID that the reply names. It then shows the stored
 * updates and closes the loading dialog.
 */
package com.obdera.chinaacc.pad.course.ui;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obdera.chinaacc.pad.course.entity.CourseItem;
import com.obdera.frame.widget.ToastUtil;

class CourseListListener implements Response.Listener<String>{

	final NewCourseActivity activity;
	
	CourseListListener(NewCourseActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onResponse(String response) {
		try {
			// 先从服务器端获取课程视频更新数据存入数据库
			JSONObject json = new JSONObject(response);
			// getString throws when "code" or "courseID" is missing; the catch below takes it, so
			// nothing is saved but the local reload still runs.
			String result = json.getString("code");
			String cwId = json.getString("courseID");
			if ("1".equals(result)) {
				JSONArray msgArray = json.getJSONArray("list");
				int size = msgArray.length();
				for (int i = 0; i < size; i++) {
					JSONObject msgJson = msgArray.getJSONObject(i);

					CourseItem item = new CourseItem();
					item.setCwareId(msgJson.optString("InnerCwareID"));
					item.setTitle(msgJson.optString("CwareTitle"));
					item.setContent(msgJson.optString("CONTENT"));
					item.setShowUpTime(msgJson.optString("ShowUpTime"));
					item.setReadState("0");
					activity.cacheHelper.saveMessage(cwId, item);
				}

				ToastUtil.show(activity.context, "获取最新课件信息成功");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs after success, after another code and after a parse failure, so in each of
		// those cases the loading dialog is closed.
		activity.loadLocalData();
		activity.dismissLoadingDialog();
	}
}
