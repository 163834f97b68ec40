package com.obdera.chinaacc.pad.exam.task;

import android.content.Context;

import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.exam.entity.Center;
import com.obdera.frame.util.StreamUtil;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the exam centers of the session course from the center list reply
 * ({"code":"1","centerList":[...]}).
 */
public class CourseParser {

	/** The centers, an empty list for any other code, or null when the reply cannot be read. */
	public static ArrayList<Center> parse(Context context, InputStream stream) {
		try {
			JSONObject json = new JSONObject(StreamUtil.readString(stream));
			ArrayList<Center> centers = new ArrayList<Center>();
			if (!"1".equals(json.optString("code"))) {
				return centers;
			}
			JSONArray centerArray = json.optJSONArray("centerList");
			for (int i = 0; centerArray != null && i < centerArray.length(); i++) {
				JSONObject item = centerArray.optJSONObject(i);
				Center center = new Center();
				center.setCreateTime(item.optString("createTime"));
				center.setCenterName(item.optString("centerName"));
				center.setCenterYear(item.optString("CenterYear"));
				center.setExcSiteCourseId(item.optString("excSiteCourseID"));
				center.setCreator(item.optString("creator"));
				center.setSiteCourseId(item.optString("siteCourseID"));
				center.setCenterParam(item.optString("centerParam"));
				center.setDescription(item.optString("description"));
				center.setSequence(item.optString("sequence"));
				String provideUser = item.optString("provideUser");
				if (provideUser == null || "null".equals(provideUser)) {
					provideUser = "";
				}
				center.setProvideUser(provideUser);
				center.setOpenStatus(item.optString("openStatus"));
				center.setCenterId(item.optString("centerID"));
				center.setCenterType(item.optString("centerType"));
				center.setCourseId(UserSession.getCourseId());
				center.setUserId(UserSession.getUserId());
				centers.add(center);
			}
			return centers;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
