/*
 * Keeps course notices in msg_course. saveMessage inserts only when hasMessage finds no row for
 * the (courseID, cwareID) pair, so saving never overwrites a stored notice. Status 0 counts as
 * unread, and markRead sets it to 1. loadMessages returns at most 20 newest notices of a course,
 * or null when there are none. The constructor ignores its Context, and every query goes through
 * the shared DBHelper.
 */
package com.obdera.chinaacc.pad.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obdera.chinaacc.pad.course.entity.CourseItem;
import com.obdera.frame.db.DBHelper;

import java.util.ArrayList;

/**
 * 公告的数据库操作
 *
 */
public class MsgCourseDb {
	/**
	 * 构造函数
	 *
	 * @param context
	 */
	public MsgCourseDb(Context context) {
	}

	/**
	 * 判断当前公告信息是否存在
	 *
	 * @param courseId
	 *            课程 id
	 * @param cwareID
	 *            课件 id
	 * @return 如果存在返回true，否则返回false
	 */
	public boolean hasMessage(String courseId, String cwareID) {
		boolean hasmsg = false;
		String sql = "select * from msg_course where  courseID =? and cwareID = ?";
		String[] argument = { courseId, cwareID };
		Cursor cursor = DBHelper.getInstance().rawQuery(sql, argument);
		// Any matching row counts; only the row count of the select * result is used.
		if (cursor.getCount() > 0) {
			hasmsg = true;
		}
		cursor.close();
		return hasmsg;
	}

	/**
	 * 保存一条公告信息
	 *
	 * @param cid
	 *            课程 id
	 * @param noti
	 *            公告实体对象
	 */
	public void saveMessage(String cid, CourseItem noti) {
		// An existing notice is left as is, so a later save with changed content or status has no
		// effect.
		if (!hasMessage(cid, noti.getCwareId())) {
			ContentValues cv = new ContentValues();
			cv.put("courseID", cid);
			cv.put("cwareID", noti.getCwareId());
			cv.put("cwareTitle", noti.getCwareTitle());
			cv.put("content", noti.getContent());
			cv.put("createTime", noti.getCreateTime());
			cv.put("status", noti.getStatus());

			DBHelper.getInstance().insert("msg_course", null, cv);

		}

	}

	/**
	 * 查询指定课程的已创建公告信息
	 *
	 * @param cid
	 *            课程 id
	 * @return 公告列表
	 */
	public ArrayList<CourseItem> loadMessages(String cid) {
		ArrayList<CourseItem> items = null;
		// "limit 0,20" skips no rows and returns at most 20, with the largest createTime first.
		String sql = "select courseID,cwareID,cwareTitle,content,createTime,status from msg_course where courseID=? order by createTime desc limit 0,20";
		// String.valueOf turns a null cid into the text "null", which matches only a courseID
		// stored as that text.
		String[] argument = { String.valueOf(cid) };
		Cursor cursor = DBHelper.getInstance().rawQuery(sql, argument);
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			items = new ArrayList<CourseItem>();
			do {
				CourseItem item = new CourseItem();
				item.setCourseId(cursor.getString(0));
				item.setCwareId(cursor.getString(1));
				item.setCwareTitle(cursor.getString(2));
				item.setContent(cursor.getString(3));
				item.setCreateTime(cursor.getString(4));
				item.setStatus(cursor.getString(5));
				items.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return items;
	}

	/**
	 * 查询指定课程未读公告数量
	 *
	 * @param cid
	 *            课程 id
	 * @return
	 */
	public int countUnread(String cid) {

		// The unread count is the number of rows with status 0, so selecting only _id is enough.
		String sql = "select _id from msg_course where status=0 and courseID=?";
		String[] argument = { String.valueOf(cid) };
		Cursor cursor = DBHelper.getInstance().rawQuery(sql, argument);

		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * 设置公告状态为已读
	 *
	 * @param cid
	 *            课程 id
	 * @param cwareId
	 *            课件 id
	 */
	public void markRead(String cid, String cwareId) throws Exception {

		// Unlike deleteMessages, a failure here is thrown to the caller.
		String sql = "update msg_course set status = 1 where courseID= ? and cwareID= ?";

		Object[] argument = { cid, cwareId };

		DBHelper.getInstance().execSQL(sql, argument);

	}

	/**
	 * 删除指定课程的已创建公告信息
	 *
	 * @param cid
	 *            课程ID
	 */
	public void deleteMessages(String cid) {
		try {

			// Removes every notice of the course, read or unread.
			String sql = "delete from msg_course where courseID =?";
			String[] argument = { cid };
			DBHelper.getInstance().execSQL(sql, argument);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
