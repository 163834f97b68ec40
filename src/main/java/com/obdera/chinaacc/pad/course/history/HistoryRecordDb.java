package com.obdera.chinaacc.pad.course.history;

import android.database.Cursor;

import com.obdera.frame.db.DBHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Reads and writes the play positions of the History table for the sync with the server. */
public class HistoryRecordDb {

	/**
	 * The records of a user's subject not yet uploaded (synstatus 0).
	 */
	public static List<HistoryRecord> getUnuploadedRecords(String uid, String courseId) {
		String sql = "select _id,Uid,CwareID,LastPlayPosition,HistoryTime,subjectid from History"
				+ " where Uid = ? and subjectid = ? and (synstatus = 0 or synstatus is null)";
		return query(sql, new String[] { uid, courseId });
	}

	/**
	 * The records of a user not yet uploaded, of every subject.
	 */
	public static List<HistoryRecord> queryHistories(String uid) {
		String sql = "select _id,Uid,CwareID,LastPlayPosition,HistoryTime,subjectid from History"
				+ " where Uid = ? and (synstatus = 0 or synstatus is null)";
		return query(sql, new String[] { uid });
	}

	private static List<HistoryRecord> query(String sql, String[] args) {
		List<HistoryRecord> records = new ArrayList<HistoryRecord>();
		Cursor c = DBHelper.getInstance().rawQuery(sql, args);
		while (c.moveToNext()) {
			HistoryRecord record = new HistoryRecord();
			record.setVideoId(c.getString(0));
			record.setUid(c.getString(1));
			record.setCwareId(c.getString(2));
			record.setNextBeginTime(c.getString(3));
			record.setUpdateTime(c.getString(4));
			record.setEduSubjectId(c.getString(5));
			records.add(record);
		}
		c.close();
		return records;
	}

	/**
	 * The records as the JSON array the server takes: uid, cwareid, videoid, nextBeginTime,
	 * updateTime.
	 */
	public static String buildUploadString(List records) {
		JSONArray array = new JSONArray();
		try {
			for (Object o : records) {
				HistoryRecord record = (HistoryRecord) o;
				JSONObject json = new JSONObject();
				json.put("uid", record.getUid());
				json.put("cwareid", record.getCwareId());
				json.put("videoid", record.getVideoId());
				json.put("nextBeginTime", record.getNextBeginTime());
				json.put("updateTime", record.getUpdateTime());
				array.put(json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array.toString();
	}

	public static String toJson(List<HistoryRecord> records) {
		return buildUploadString(records);
	}

	/**
	 * Marks the records not yet uploaded as uploaded.
	 */
	public static void deleteUploaded() {
		DBHelper.getInstance().execSQL(
				"update History set synstatus = 1 where synstatus = 0 or synstatus is null");
	}

	public static void clearHistories() {
		deleteUploaded();
	}

	/**
	 * Adds a record of the server under a subject, when the user has no row for that video yet.
	 */
	public static void saveRecord(String courseId, HistoryRecord record, String uid) {
		String sql = "select _id from History where _id = ? and CwareID = ? and Uid = ? and subjectid = ?";
		String[] args = { record.getVideoId(), record.getCwareId(), uid, courseId };
		Cursor c = DBHelper.getInstance().rawQuery(sql, args);
		boolean exists = c.getCount() > 0;
		c.close();
		if (!exists) {
			String insert = "insert into History(_id,Uid,CwareID,HistoryTime,LastPlayPosition,subjectid,synstatus)"
					+ " values(?,?,?,?,?,?,1)";
			Object[] values = { record.getVideoId(), uid, record.getCwareId(), record.getUpdateTime(),
					record.getNextBeginTime(), courseId };
			DBHelper.getInstance().execSQL(insert, values);
		}
	}

	/**
	 * Takes the server's position of a record when it is newer than the stored one.
	 */
	public static void updateRecord(HistoryRecord record, String courseId) {
		String sql = "update History set HistoryTime = ?, LastPlayPosition = ?, synstatus = 1"
				+ " where _id = ? and CwareID = ? and Uid = ? and subjectid = ?"
				+ " and (HistoryTime is null or HistoryTime < ?)";
		Object[] args = { record.getUpdateTime(), record.getNextBeginTime(), record.getVideoId(),
				record.getCwareId(), record.getUid(), courseId, record.getUpdateTime() };
		DBHelper.getInstance().execSQL(sql, args);
	}

	/**
	 * Saves a record of the server under its own user and subject.
	 */
	public static void saveHistory(HistoryRecord record) {
		saveRecord(record.getEduSubjectId(), record, record.getUid());
		updateRecord(record, record.getEduSubjectId());
	}
}
