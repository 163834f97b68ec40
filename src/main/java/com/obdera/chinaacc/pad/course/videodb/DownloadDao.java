/*
 * Static helpers over the download table, plus lookups on course_user_cware and CWARE, all going
 * through DBHelper's shared instance. A download row is identified by the pair CwareID and _id
 * (the video id). addDownload, insertDownloadWithSize and restoreDownloads call hasDownload first,
 * so an existing pair is skipped, while insertDownloadRaw inserts without checking.
 * getDownloadedCourses joins four tables and filters by expiry through isNotExpired.
 */
package com.obdera.chinaacc.pad.course.videodb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obdera.chinaacc.pad.course.entity.DownloadCourseWare;
import com.obdera.frame.db.DBHelper;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DownloadDao {

	/**
	 * New rows start with isDownload "0" and UpdateTime set to now. An existing pair keeps its old
	 * uid and Path.
	 */
	public static void addDownload(String cwareID,String id,int type, String uid, String path){
		if (!hasDownload(cwareID,id)) {
			ContentValues values = new ContentValues();
			values.put("CwareID", cwareID);
			values.put("_id", id);
			values.put("uid", uid);
			values.put("Type", type);
			values.put("Path", path);
			values.put("UpdateTime", DateUtil.format(new Date()));
			values.put("isDownload", "0");
			DBHelper.getInstance().insert("download", null, values);
		}
	}
	/**
	 * The match is on courseware and video id only, so uid plays no part in what is deleted.
	 */
	public static void deleteDownload(String cwareID, String videoid) {
		try {
			String[] params = {cwareID, videoid};
			DBHelper.getInstance()
					.execSQL(
							"delete from download where cwareID =? and _id = ?",
							params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns 0 when no row matches or the query fails, and only the first matching row is read.
	 */
	public static int getDownloadOpen(String courseId, String uid) {
		String[] param = {courseId, uid};
		Cursor cursor;
		int result = 0;
		try {
			cursor = DBHelper.getInstance().rawQuery(
					"select downloadOpen from course_user_cware where courseId=? and uid = ?", param);
			if (cursor.moveToNext()) {
				result = cursor.getInt(0);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Unlike the pair lookups, this update also matches uid, so a row stored under another uid
	 * keeps its Path.
	 */
	public static void updateDownloadPath(String cwareID, String videoID, String uid, String path){
		String[] param = {path, cwareID, videoID, uid};
		try {
			DBHelper.getInstance()
					.execSQL(
							"update download set Path = ? where cwareID=? and _id = ? and uid = ?", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void setDownloadOpen(String courseId, String uid, int open) {
		String[] param = {open+"", courseId, uid};
		try {
			DBHelper.getInstance()
					.execSQL(
							"update course_user_cware set downloadOpen = ? where courseId=? and uid = ?", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Query exceptions are not caught here and reach the caller.
	 */
	public static boolean hasDownload(String cwareID, String videoID){
		String[] param = {cwareID, videoID};
		Cursor cursor = DBHelper
				.getInstance()
				.rawQuery("select * from download where  CwareID = ? and _id = ?",
						param);
		boolean has = false;
		if (cursor.getCount() > 0) {
			has = true;
		}
		cursor.close();
		return has;
	}
	
	public static void insertDownloadWithSize(String cwareID, String id, int type, String uid, int isDownload, String path, long downloadSize, long dsize){
		if (!hasDownload(cwareID,id)){
			try {
				Object[] param = {cwareID,id,uid,type,isDownload,path,downloadSize, dsize, DateUtil.format(new Date())};
				DBHelper.getInstance().execSQL("insert into download (CwareID,_id,uid,Type,isDownload,Path,downloadSize,size,UpdateTime) values (?,?,?,?,?,?,?,?,?)",param);
				// Logs a restore message after the insert succeeds; when the pair already exists,
				// nothing is inserted or logged.
				DebugMode.info("Download1Service", "恢复课件：" + cwareID + "-" + id);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 恢复应用程序下载数据
	 */
	public static void restoreDownloads(SQLiteDatabase db) throws Exception {
		// Copies rows from the given database into DBHelper's database, skipping pairs already
		// present. UpdateTime is reset to now, and exceptions propagate to the caller.
		String sql = "select CwareID,_id,Type,uid,isDownload,Path,downloadSize,size from download";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			String cwareID = cursor.getString(0);
			String id = cursor.getString(1);
			if (!hasDownload(cwareID, id)) {
				sql = "insert into download "
						+ "(CwareID,_id,Type,uid,isDownload,Path,downloadSize,size,UpdateTime) values "
						+ "(?,?,?,?,?,?,?,?,?)";
				// The cursor indices follow the select order: 2 Type, 3 uid, 4 isDownload, 5 Path,
				// 6 downloadSize, 7 size.
				Object[] param = {cwareID, id, cursor.getInt(2),
						cursor.getString(3), cursor.getInt(4),
						cursor.getString(5), cursor.getLong(6),
						cursor.getLong(7), DateUtil.format(new Date())};
				DBHelper.getInstance().execSQL(sql, param);
			}
		}
		cursor.close();

	}

	public static int getDownloadType(String cwareID, String videoID) {
		int type = -1;
		// The video id goes through StringUtil.normalize before the lookup. Returns -1 unless a row
		// with IsDownload = 1 exists.
		String courseId = StringUtil.normalize(videoID);
		String[] param = {cwareID, courseId};
		Cursor cursor = DBHelper
				.getInstance()
				.rawQuery("select Type from download where CwareID = ? and _id = ?  and IsDownload = 1",
						param);
		// If several rows match, the Type of the first one is returned.
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			type = cursor.getInt(0);
		}
		cursor.close();
		return type;
	}
	
	/**
	 * Inserts with no duplicate check, and takes the sizes as int rather than long.
	 */
	public static void insertDownloadRaw(String cwareID, String id, int type, String uid, int isDownload, String path, int downloadSize, int size){
		try {
			String sql = "insert into download (CwareID,_id,uid,Type,isDownload,Path,downloadSize,size,UpdateTime) values "
					+ "(?,?,?,?,?,?,?,?,?)";
			Object[] param = {cwareID, id, uid, type, isDownload, path, downloadSize, size, DateUtil.format(new Date())};
			DBHelper.getInstance().execSQL(sql, param);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns "" when no row exists, otherwise the stored value, which can be null.
	 */
	public static String getDownloadPath(String cwareID, String videoID){
		String[] param = { cwareID, videoID};
		String path = "";
		Cursor cursor = DBHelper.getInstance().rawQuery("select Path from download where CwareID=? and _id = ?", param);
		if (cursor.getCount() > 0 && cursor.moveToFirst()){
			path = cursor.getString(0);
		}
		cursor.close();
		return path;
	}
	/**
	 * If several rows match, the last one wins; returns null when none match.
	 */
	public static String getCwareId(String id){
		String[] param = {id};
		String cwid = null;
		Cursor cursor = DBHelper.getInstance().rawQuery("select CwID from CWARE where _id = ?", param);
		while (cursor.moveToNext()) {
			cwid = cursor.getString(0);
		}
		cursor.close();
		return cwid;
	}
	
	public static String getCwareUrl(String id) {
		String cwareUrl = null;
		
		String[] param = {id};
		Cursor cursor = DBHelper.getInstance().rawQuery("select CwareUrl from CWARE where _id = ?", param);
		
		while (cursor.moveToNext()) {
			cwareUrl = cursor.getString(0);
		}
		cursor.close();
		return cwareUrl;
	}
	
	
	/**
	 * Returns one entry per courseware, with the most recently updated download first. The join
	 * yields a row per download, and the duplicates collapse in the scan below.
	 */
	public static ArrayList<DownloadCourseWare> getDownloadedCourses(String uid) {
		String[] param = {uid};
		Cursor cursor = DBHelper
				.getInstance()
				.rawQuery("select distinct a._id,a.cwarename,c.cwclassname,c.cwyear,c.teachername,c.cwareImg,b.mobileopen,a.cwID,a.CwareUrl,b.enddate from cware as a inner join course_user_cware as b on a.cwid=b.cwid and b.uid = ? inner join cware_detail as c on a.cwid=c.cwid inner join download as d on a._id =d.cwareid order by d.updatetime desc",
						param);
		ArrayList<DownloadCourseWare> list = new ArrayList<DownloadCourseWare>();
		DownloadCourseWare item = null;
		while (cursor.moveToNext()) {
			item = new DownloadCourseWare();
			item.setCwareId(cursor.getString(0));	//课件Id
			item.setCwareName(cursor.getString(1));	//课件Name
			item.setCwClassName(cursor.getString(2));	//所属科目
			item.setCwYear(cursor.getString(3));	//年份学期

			item.setTeacherName(cursor.getString(4));	//老师
			item.setCwareImg(cursor.getString(5));	//课件封面图片
			item.setMobileOpen(cursor.getString(6));	//是否可以在移动端看
			item.setCwId(cursor.getString(7));
			item.setCwareUrl(cursor.getString(8)); 	//CwareUrl
			
			//组合最终显示格式
			String cwareName = null;
			// The display name takes the form "X - T (Y)" for class name X, teacher T and year Y.
			// The year part is dropped when the year is empty or the text "null".
			if(!TextUtils.isEmpty(item.getCwYear()) && !item.getCwYear().equals("null")){
				cwareName = cursor.getString(2) + " - " + cursor.getString(4) + " (" + cursor.getString(3) + ")";
			}else{
				cwareName = cursor.getString(2) + " - " + cursor.getString(4);
			}
			item.setDisplayName(cwareName);
			
			
			// Counts the rows marked isdownload = 1 for this courseware across every uid.
			String sql_1 = "select _id from download where isdownload = 1 and cwareid = "+item.getCwareId();
			Cursor cursor_1 = DBHelper.getInstance().rawQuery(sql_1, null);
			item.setDownloadedCount(cursor_1.getCount());
			cursor_1.close();
			
			String sql_2 = "select _id from cware_innerlistvideo where innercwareid = "+item.getCwareId();
			Cursor cursor_2 = DBHelper.getInstance().rawQuery(sql_2, null);
			item.setVideoCount(cursor_2.getCount());
			cursor_2.close();
			
			// A courseware is kept when enddate is empty, the text "null", or still in the future.
			if (TextUtils.isEmpty(cursor.getString(9)) || "null".equals(cursor.getString(9)) || isNotExpired(cursor.getString(9))) {
				
				boolean isOK = true;
				// A linear scan keeps only the first entry seen for each cwareId, which is the
				// most recently updated one.
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getCwareId().equals(item.getCwareId())) {
						isOK = false;
						break;
					}
				}
				if (isOK) {
					list.add(item);
				}
			}	
		}
		cursor.close();
		return list;
	}

	/**
	 * Tries "yyyy-MM-dd HH:mm:ss" first, then the Date.toString layout in the US locale. Returns
	 * false for an empty, unparseable or past value.
	 */
	public static boolean isNotExpired(String date) {
		if (StringUtil.isNotEmpty(date)) {
			Date now = new Date();
			try {
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				return now.before(format.parse(date));
			} catch (ParseException e1) {
				try {
					SimpleDateFormat format = new SimpleDateFormat(
							"EEE MMM dd HH:mm:ss z yyyy", Locale.US);
					return now.before(format.parse(date));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
}
