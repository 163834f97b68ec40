/*
 * Reads shopping reference data from the app's local database through the shared DBHelper
 * instance: the topics linked to one major, the list of majors, and whether a user holds a course.
 * Each method runs one raw SQL query, walks the cursor from its first row and closes the cursor
 * before returning.
 */
package com.obdera.chinaacc.pad.shopping.dao;

import android.database.Cursor;

import com.obdera.chinaacc.pad.shopping.model.Category;
import com.obdera.chinaacc.pad.shopping.model.CourseGroup;
import com.obdera.frame.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class CourseProgressHelper {
	private DBHelper dbHelper;
	public CourseProgressHelper(){
		this.dbHelper = DBHelper.getInstance();
	}
	
	/**
	 * 加载某个专业下面的所有topic
	 * @param groups 要装载当前列表的对象
	 * @param majorId  专业的id
	 */
	public void loadTopics(List<CourseGroup> groups, int majorId, String majorName) {
		// A null target list is ignored; otherwise rows are appended, so any entries already in
		// the list stay in front.
		if (groups == null) return;
		String sql = "select a.tid,a.tname,a.seqence from TOPIC as a inner join major_topic as b on a.tid = b.topicid where b.majorid= "+ majorId+" order by a.seqence asc";
		Cursor cursor = dbHelper.rawQuery(sql, null);
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			do {
				CourseGroup topic = new CourseGroup();
				topic.setGroupId(cursor.getInt(cursor.getColumnIndex("tid")));
				topic.setGroupName(cursor.getString(cursor.getColumnIndex("tname")));
				// The major id and name are copied onto each topic as its sort order and remark,
				// and each topic gets an empty course list to be filled later.
				topic.setSortOrder(majorId);
				topic.setRemark(majorName);
				topic.setCourses(new ArrayList());
				groups.add(topic);
			} while (cursor.moveToNext());
		}
		cursor.close();
	}
	
	/**
	 * 加载所有的专业信息
	 */
	public List<Category> loadMajors() {
		String sql = "select * from major ORDER BY seqence ASC";
		Cursor c = dbHelper.rawQuery(sql, null);
		List<Category> result = new ArrayList<Category>();
		if (c.getCount() > 0 && c.moveToFirst()) {
			do {
				Category lm = new Category(
						c.getInt(c.getColumnIndex("majorid")),
						c.getString(c.getColumnIndex("majorname")),
						c.getInt(c.getColumnIndex("seqence")));
				// Rows whose majorid is 0 are skipped, so the result holds only majors with a
				// nonzero id, still in seqence order.
				if (c.getInt(c.getColumnIndex("majorid")) != 0) {
					result.add(lm);
				}
			} while (c.moveToNext());
		}
		c.close();
		return result;
	}
	
	/**
	 * 判断课程
	 * @param courseId
	 * @param uid
	 */
	public boolean isCourseBought(String courseId, String uid) {
		String sql = "select * from course_user_course where courseId = ? and uid = ?";
		Cursor c = dbHelper.rawQuery(sql, new String[] { courseId, uid });
		// Any matching row for the course and user pair counts as bought; both ids are passed as
		// bind arguments rather than joined into the SQL.
		if(c != null && c.getCount() > 0){
			boolean bought = true;
			c.close();
			return bought;
		} else {
			boolean bought = false;
			c.close();
			return bought;
		}
	}
}
