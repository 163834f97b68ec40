package com.obdera.chinaacc.pad.exam.task;

import android.content.Context;

import com.obdera.chinaacc.pad.exam.entity.Center;
import com.obdera.chinaacc.pad.exam.ui.CenterListListener;
import com.obdera.frame.util.StreamUtil;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the exam centers of the session course from the center list reply
 * ({"code":"1","centerList":[...]}), as CenterListListener reads them.
 */
public class CourseParser {

	/** The centers, an empty list for any other code, or null when the reply cannot be read. */
	public static ArrayList<Center> parse(Context context, InputStream stream) {
		try {
			JSONObject json = new JSONObject(StreamUtil.readString(stream));
			JSONArray centerArray = json.optJSONArray("centerList");
			return "1".equals(json.optString("code")) && centerArray != null ? CenterListListener.readCenters(centerArray)
					: new ArrayList<Center>();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
