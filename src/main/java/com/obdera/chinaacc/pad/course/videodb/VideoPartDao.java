/*
 * Upserts video parts for one courseware. Each part first updates outchapterID on the row matching
 * CwareID and PartID. Only when no row changed are CwareID, PartID and PartName added to the same
 * values and inserted. A null list does nothing, and each part object also gets cwareID set on it.
 */
package com.obdera.chinaacc.pad.course.videodb;

import android.content.ContentValues;

import com.obdera.chinaacc.pad.course.entity.VideoPart;
import com.obdera.frame.db.DBHelper;

import java.util.ArrayList;

public class VideoPartDao {

	/**
	 * 持久化视频环节信息
	 */
	public static void saveVideoParts(ArrayList<VideoPart> partList, String cwareID) {
		if (partList == null) {
			return;
		}
		for (VideoPart p : partList) {
			p.setCwareId(cwareID);
			String PartID = p.getPartId();
			String where = " CwareID= ? and PartID = ?";
			String arrage[] = { cwareID, PartID };
			ContentValues values = new ContentValues();
			values.put("outchapterID", p.getOutChapterId());
			int rows = DBHelper.getInstance().update("video_part", values, where, arrage);
			if (rows <= 0) {
				values.put("CwareID", p.getCwareId());
				values.put("PartID", p.getPartId());
				values.put("PartName", p.getPartName());
				DBHelper.getInstance().insert("video_part", null, values);
			}
		}
	}
}
