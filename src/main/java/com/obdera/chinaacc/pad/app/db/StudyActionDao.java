/*
 * Stores study progress records in the user_study_action table and turns them into a JSON upload
 * string. saveRecord is the entry point for writing, and insertAll sends each map entry through
 * it. saveRecord looks up an existing row by user_id and jyID, then either updates it, adding the
 * new duration to the stored one, or inserts a new row. buildStudyJson reads up to 30 of a user's
 * rows and groups them by cwareID. deleteByUser removes rows picked with the same ordering. Every
 * method is static, goes through the DBHelper singleton, and prints and swallows its exceptions.
 */
package com.obdera.chinaacc.pad.app.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.classroom.cdelplayer.paper.StudyRecord;
import com.obdera.frame.db.DBHelper;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.StringUtil;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频打点记录存储
 */
public class StudyActionDao {


    /**
     * 按课件分组,生成用户学习记录的JSON
     */
    public static String buildStudyJson(String userID, String deviceID) {
        String result = "";
        // With no user there is nothing to query, so the caller gets the empty string rather than
        // JSON.
        if (StringUtil.isEmpty(userID)) {
            return result;
        }
        JSONObject object = new JSONObject();
        String shownCwareID = "";
        String firstID = "1";
        String device = "000000000";
        String devID = "";
        // devID is always ten characters, because the zero padding makes the joined string at
        // least 11 long. For example, deviceID "ABC" gives "1ABC000000000", which is cut to
        // "1ABC000000". A device ID longer than nine characters keeps only its first nine. An
        // empty device ID gives "1" followed by nine zeros.
        if (StringUtil.isNotEmpty(deviceID)) {
            devID = firstID + deviceID + device;
            devID = devID.substring(0, 10);
        } else {
            devID = firstID + device;
        }
        try {
            String sql = "select cwareID,studyTime," +
                    "videoPlayposition,duration,videoID,jyID,user_id " +
                    "from user_study_action where user_id = ? order by cwareID, studyTime DESC limit 0,30";
            Cursor cursor = DBHelper.getInstance().rawQuery(sql, new String[]{userID});
            if (cursor.getCount() > 0) {
                JSONArray array = new JSONArray();
                JSONObject itemObject = null;
                JSONArray videoObject = null;
                while (cursor.moveToNext()) {
                    String cwareID = cursor.getString(0);
                    // Rows with an empty or null cwareID are skipped and never start a group.
                    if (!StringUtil.isNotEmpty(cwareID)) {
                        continue;
                    }
                    // A new cwareID closes the previous group and opens a new one. Its first row
                    // has the largest studyTime in that group, so the "last*" fields come from
                    // that row.
                    if (!cwareID.equals(shownCwareID)) {
                        shownCwareID = cwareID;
                        if (itemObject != null) {
                            array.put(itemObject);
                        }
                        itemObject = new JSONObject();
                        videoObject = new JSONArray();
                        JSONObject videoItem = new JSONObject();
                        itemObject.put("deviceID", devID);
                        itemObject.put("cwareID", cwareID);
                        itemObject.put("lastVideoID", cursor.getString(4));
                        itemObject.put("laststudyTime", cursor.getString(1));
                        itemObject.put("lastPlayPosition", cursor.getString(2));
                        itemObject.put("studyKcjyTime", videoObject);
                        videoObject.put(videoItem);
                        videoItem.put("jyID", cursor.getString(5));
                        videoItem.put("videoID", cursor.getString(4));
                        videoItem.put("studyTime", cursor.getString(1));
                        videoItem.put("videoPlayposition", cursor.getString(2));
                        String time = cursor.getString(3);
                        // The duration is treated as seconds and rounded up to whole minutes plus
                        // one, using integer division. For example, 125 gives 125/60 + 1 = 3, and
                        // 0 gives 1. A duration that does not parse throws, and the method then
                        // returns the empty string.
                        int thisStudyTime = Integer.parseInt(time) / 60 + 1;
                        videoItem.put("thisStudyTime", thisStudyTime + "");
                    } else {
                        if (videoObject != null) {
                            JSONObject videoItem = new JSONObject();
                            videoObject.put(videoItem);
                            videoItem.put("jyID", cursor.getString(5));
                            videoItem.put("videoID", cursor.getString(4));
                            videoItem.put("studyTime", cursor.getString(1));
                            videoItem.put("videoPlayposition", cursor.getString(2));
                            String time = cursor.getString(3);
                            int thisStudyTime = Integer.parseInt(time) / 60 + 1;
                            videoItem.put("thisStudyTime", thisStudyTime + "");
                        }
                    }
                }
                // The last group has no following cwareID change to flush it, so it is added here.
                if (itemObject != null) {
                    array.put(itemObject);
                }
                // If the query returns no rows, this line is never reached and the result stays
                // the empty string.
                String finStr = object.put("kcjyStr", array).toString();
                result = finStr;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 打点数记录插入数据库
     */
    public static void insertRecord(StudyRecord studyRecord) {
        if (studyRecord == null) {
            return;
        }
        try {
            String sql = "insert into user_study_action (cwareID,studyTime,videoPlayposition,duration,videoID," +
                    "jyID,user_id) values (?,?,?,?,?,?,?)";
            // The values follow the column order of the insert statement. duration is concatenated
            // with "" so that it is bound as text.
            Object[] objs = new Object[]{studyRecord.cwareID, studyRecord.studyTime, studyRecord.playPosition,
                    studyRecord.duration + "", studyRecord.videoID, studyRecord.jyID, studyRecord.userID};
            DBHelper.getInstance().execSQL(sql, objs);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * HashTable中的所有打点记录保存到数据库
     */
    public static void insertAll(Hashtable<String, StudyRecord> studyRecordHashTable) {
        if (studyRecordHashTable == null) {
            return;
        }
        // Iteration order over a Hashtable is unspecified. Entries with the same user and jyID
        // still add up, because each saveRecord call sees the row written by the previous one.
        for (String key : studyRecordHashTable.keySet()) {
            StudyRecord studyRecord = studyRecordHashTable.get(key);
            saveRecord(studyRecord);
        }

    }

    /**
     * 查询当前用户打点
     */
    public static StudyRecord queryRecord(StudyRecord studyRecord) {
        if (studyRecord == null) {
            return null;
        }
        StudyRecord record = null;
        try {
            // Only the stored duration is read. The returned record copies every other field from
            // the argument, so callers get the new values with the old duration.
            String sql = "select duration from user_study_action " +
                    "where user_id = ? and jyID = ?";
            Cursor cursor = DBHelper.getInstance().rawQuery(sql, new String[]{studyRecord.userID, studyRecord.jyID});
            // If several rows match, only the first row's duration is used.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                record = new StudyRecord();
                record.cwareID = studyRecord.cwareID;
                record.duration = cursor.getString(0);
                record.jyID = studyRecord.jyID;
                record.studyTime = studyRecord.studyTime;
                record.userID = studyRecord.userID;
                record.videoID = studyRecord.videoID;
                record.playPosition = studyRecord.playPosition;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return record;
    }


    /**
     * 打点记录更新数据库
     */
    public static void updateRecord(StudyRecord record, StudyRecord studyRecord) {
        // Both arguments must be non-null: record holds the stored duration and studyRecord holds
        // the new values.
        String[] whereArgs = new String[]{studyRecord.userID, studyRecord.jyID};
        ContentValues values = new ContentValues();
        values.put("cwareID", studyRecord.cwareID);
        int time = 0;
        try {
            // The new and stored durations are added together. For example, a stored "120" plus a
            // new "30" writes "150". If either value fails to parse, time stays 0 and "0" is
            // written.
            time = Integer.parseInt(studyRecord.duration) + Integer.parseInt(record.duration);
        } catch (Exception e) {
            DebugMode.log("UserActionService", "NumberFormatException");
        }
        values.put("duration", time + "");
        values.put("jyID", studyRecord.jyID);
        values.put("studyTime", studyRecord.studyTime);
        values.put("user_id", studyRecord.userID);
        values.put("videoID", studyRecord.videoID);
        values.put("videoPlayposition", studyRecord.playPosition);
        int code = DBHelper.getInstance().update(
                "user_study_action", values,
                "user_id = ? and jyID = ?", whereArgs);
        // If no row was updated, for example because the row disappeared after queryRecord, the
        // new record is inserted so the data is not lost.
        if (code <= 0) {
            insertRecord(studyRecord);
        }
    }


    /**
     * 记录打点记录,如果有,就更新,没有,插入
     */
    public static void saveRecord(StudyRecord studyRecord) {
        if (studyRecord == null) {
            return;
        }
        // queryRecord returns null both when no row exists and when the lookup throws, so a failed
        // lookup leads to an insert.
        StudyRecord record = queryRecord(studyRecord);
        if (record != null) {
            updateRecord(record, studyRecord);
        } else {
            insertRecord(studyRecord);
        }

    }

    /**
     * 删除用户的打点记录
     */
    public static void deleteByUser(String userID) {
        if (!StringUtil.isNotEmpty(userID)) {
            return;
        }
        // Removes only this user's rows whose studyTime appears in this user's first 30 rows.
        try {
            String sql = "delete from user_study_action where user_id = ? " +
                    "and studyTime in (select studyTime from user_study_action where user_id = ? " +
                    "order by cwareID, studyTime DESC limit 30)";
            DBHelper.getInstance().execSQL(sql, new Object[]{userID, userID});
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
