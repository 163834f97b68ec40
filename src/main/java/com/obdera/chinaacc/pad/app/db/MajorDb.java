/*
 * Writes the major, topic and major_topic tables and reads majors back as Chapter objects with
 * their Topic lists. Each writer prints and swallows any exception, so callers get no failure
 * signal. loadMajors asks TopicDao for each major's topics and keeps only majors that have some.
 * It returns null when the major table has no rows.
 */
package com.obdera.chinaacc.pad.app.db;

import android.database.Cursor;

import com.obdera.chinaacc.pad.app.model.Chapter;
import com.obdera.chinaacc.pad.app.model.Topic;
import com.obdera.frame.db.DBHelper;
import com.obdera.frame.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 专业/科目相关的数据库操作
 */
public class MajorDb {
	/**
	 * 加载全部专业
	 * 
	 * @return
	 */
	public static List<Chapter> loadMajors() {
		// The majors come in ascending seqence, and because of select * each column is looked up
		// by name below.
		String sql = "select * from major ORDER BY seqence ASC";
		List<Chapter> majors = null;
		Cursor cursor = DBHelper.getInstance().rawQuery(sql, null);
		// 如果存在数据
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			majors = new ArrayList<Chapter>();
			do {
				Chapter major = new Chapter();
				String majorID = cursor.getString(cursor.getColumnIndex("majorid"));
				major.setId(majorID);
				major.setName(cursor.getString(cursor.getColumnIndex("majorname")));
				major.setSequence(cursor.getInt(cursor.getColumnIndex("seqence")));
				// This makes one TopicDao query per major row, and a major with a null or empty
				// topic list is left out.
				List<Topic> topics = TopicDao.listTopics(majorID);
				if (topics != null && !topics.isEmpty()) {
					major.setTopics(topics);
					majors.add(major);
				}
			} while (cursor.moveToNext());
		}
		// The result is null when the table is empty, and an empty list when rows exist but none
		// has topics.
		cursor.close();
		return majors;

	}

	/**
	 * 清空专业数据表
	 */
	public static void clearMajors() {
		try {
			String sql2 = "delete from major";
			DBHelper.getInstance().execSQL(sql2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存专业考点关系
	 * 
	 * @param tid
	 * @param mid
	 */
	public static void saveMajorTopic(String tid, String mid) {
		try {
			// This is a plain insert, so a repeated pair adds another link row unless the schema
			// rejects it, and a rejection is only printed.
			String sql = "insert into major_topic(topicid,majorid) values (?,?)";
			// String.valueOf turns a null id into the text "null" rather than SQL NULL.
			Object[] argument = { String.valueOf(tid), String.valueOf(mid) };
			DBHelper.getInstance().execSQL(sql, argument);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除专业考点关系
	 * 
	 * @param mid
	 */
	public static void deleteMajorTopics(String mid) {
		// A null or empty mid skips the delete.
		if (StringUtil.isNotEmpty(mid)) {
			try {
				String sql = "delete from major_topic where majorid = ?";
				String[] argument = { mid };
				DBHelper.getInstance().execSQL(sql, argument);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 保存/添加专业
	 * 
	 * @param major
	 */
	public static void saveMajor(Chapter major) {
		try {
			// This is a plain insert, so saving the same major twice relies on the schema for
			// duplicate handling.
			String sql = "insert into major(majorid,majorname,seqence) values (?,?,?)";
			Object[] argument = { major.getId(), major.getName(),
					major.getSequence() };
			DBHelper.getInstance().execSQL(sql, argument);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存/添加考点
	 * 
	 * @param topic
	 */
	public static void saveTopic(Topic topic) {
		try {
			// A topic is stored with its boardID alongside name and seqence, also as a plain
			// insert.
			String sql = "insert into topic(tid,tname,seqence,boardID) values (?,?,?,?)";
			Object[] argument = { topic.getId(), topic.getName(),
					topic.getSequence(), topic.getBoardId() };
			DBHelper.getInstance().execSQL(sql, argument);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
