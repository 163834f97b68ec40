/*
 * Reads and writes cware_user_favorite rows, each linking a video id (vid), a user id and a
 * courseware id. isFavorite takes (id, cwareId, uid), while addFavorite and removeFavorite take
 * (id, uid, cwareId). addFavorite inserts without checking for an existing row, so callers test
 * isFavorite first if they need to avoid duplicates.
 */
package com.obdera.chinaacc.pad.course.videodb;

import android.database.Cursor;

import com.obdera.frame.db.DBHelper;

/**
 * 收藏常用操作类
 */
public class FavoriteDao {
	public static boolean isFavorite(String id, String cwareId, String uid) {
		String[] params = { id, cwareId, uid };
		Cursor cursor = DBHelper
				.getInstance()
				.rawQuery("select _id from cware_user_favorite where vid = ? and cwareid = ? and Uid = ?",
						params);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	public static void addFavorite(String id, String uid, String cwareId) {
		try {
			String[] params = { id, uid, cwareId };
			DBHelper.getInstance().execSQL(
					"insert into cware_user_favorite(vid,uid,cwareid) values(?,?,?)",
					params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void removeFavorite(String id, String uid, String cwareId) {
		try {
			String[] params = { id, uid, cwareId };
			DBHelper.getInstance().execSQL(
					"delete from cware_user_favorite where vid = ? and uid = ? and cwareid = ?",
					params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
