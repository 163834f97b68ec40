/*
 * Static queries over the History table, whose rows are keyed by video _id, CwareID and Uid and
 * grouped by subjectid. insertHistory creates a row with position 1 and sync status 0, and
 * saveProgress later updates position, time and sync status. Readers join History with CWARE and
 * cware_innerlistvideo to list history, total the learned time or find the latest course. Lookups
 * with no matching rows return 0, null or an empty list.
 */
package com.obdera.chinaacc.pad.course.videodb;

import android.database.Cursor;

import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.entity.Course;
import com.obdera.chinaacc.pad.course.entity.CourseWare;
import com.obdera.chinaacc.pad.course.entity.HistoryItem;
import com.obdera.frame.db.DBHelper;
import com.obdera.frame.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public class HistoryDao {
	/**
	 * 获取上次播放位置
	 */
	public static int getLastPlayPosition(String innerCwareID, String cwareID, String Uid) {
		// innerCwareID is reprinted in integer form, so "007" becomes "7". A non-numeric value
		// throws NumberFormatException before the try, while a query failure or a missing row
		// returns 0.
		String sql = "select LastPlayPosition from History where _id = ? and CwareID = ? and Uid = ?";
		String innerCwareIDString = Integer.valueOf(innerCwareID).toString();
		String[] args = { innerCwareIDString, cwareID, Uid };
		int resId = 0;
		Cursor c = null;
		try {
			c = DBHelper.getInstance().rawQuery(sql, args);
			if (c != null && c.getCount() > 0) {
				if (c.moveToFirst()) {
					resId = c.getInt(c.getColumnIndex("LastPlayPosition"));
				}
			}
			c.close();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return resId;
	}

	/**
	 * 获取已学习时间
	 */
	public static int getTotalPlayPosition(String subjectID, String uid) {
		int learnSum = 0;
		String sql = "select a.lastplayposition,c.length from History as a "
				+ "inner join CWARE as b on a.cwareid = b._id and a.subjectid = b.cid "
				+ "inner join cware_innerlistvideo as c on c._id =a._id and a.CwareID = c.InnerCwareID "
				+ "where a.subjectid = ? and a.Uid = ?";
		String[] args = { subjectID, uid };
		Cursor c = DBHelper.getInstance().rawQuery(sql, args);
		// A stored position of 0 counts as the whole video, adding length times 1000; otherwise
		// the position itself is added. For example, rows (0, 300) and (45000, 600) give 300000 +
		// 45000 = 345000.
		while (c.moveToNext()) {
			if (c.getInt(0) == 0) {
				learnSum = learnSum + c.getInt(1) * 1000;
			} else {
				learnSum = learnSum + c.getInt(0);
			}

		}
		c.close();
		return learnSum;
	}

	/**
	 * 更新课程subjectid，并判断是否有该行记录
	 */
	public static boolean updateSubjectAndExists(String innerCwareID, String cwareID, String Uid, String subjectId) {
		boolean isExists = false;
		String sql = "select _id from History where _id = ? and CwareID = ? and Uid = ? and subjectid=?";
		String innerCwareIDString = Integer.valueOf(innerCwareID).toString();
		String[] args = { innerCwareIDString, cwareID, Uid, subjectId };

		String[] argsForUpdate = { subjectId, innerCwareIDString, cwareID, Uid };
		// The backfill runs before the lookup, so a row saved with a null subjectid first gets
		// subjectId and then counts as existing. A row that already has a different subjectid is
		// left alone and reports false.
		String subjectSql = " update History set subjectid = ? where _id = ? and CwareID = ? and Uid = ? and subjectid is null ";
		DBHelper.getInstance().execSQL(subjectSql, argsForUpdate);

		Cursor c = null;
		try {
			c = DBHelper.getInstance().rawQuery(sql, args);
			if (null != c && c.getCount() > 0) {
				isExists = true;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (null != c && !c.isClosed()) {
				c.close();
			}
		}
		return isExists;
	}

	/**
	 * 插入播放记录
	 */
	public static void insertHistory(String _id, String Uid, String cwareID, String subjectid) {
		try {
			// A new row starts with LastPlayPosition 1 and synstatus 0.
			String sql = "insert into History"
					+ "(_id,Uid,CwareID,HistoryTime,LastPlayPosition,subjectid,synstatus) " + "values(?,?,?,?,?,?,?)";
			String[] args = { _id, Uid, cwareID, DateUtil.format(new Date()), "1", subjectid, "0" };
			DBHelper.getInstance().execSQL(sql, args);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 更新播放记录
	 */
	public static void saveProgress(String innerCwareID, String cwareID, int lastPlayPosition, String Uid,
			String subjectid) {
		// Position 1 is the value insertHistory stores, so a call carrying it changes nothing and
		// HistoryTime and synstatus keep their values.
		if (lastPlayPosition == 1) {
			return;
		}
		try {
			// Each accepted update resets synstatus to 0. Because subjectid is part of the where
			// clause, rows with a different subjectid are untouched.
			String sql = "update History set HistoryTime = ?,LastPlayPosition = ? ,synstatus=0 where _id = ? and CwareID = ? and Uid = ? and subjectid=?";
			Object[] args = { DateUtil.format(new Date()), lastPlayPosition, Integer.valueOf(innerCwareID).toString(),
					cwareID, Uid, subjectid };
			DBHelper.getInstance().execSQL(sql, args);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 根据uid获取播放记录
	 */
	public static ArrayList<HistoryItem> queryHistoryList(String subjectid, String uid) {
		ArrayList<HistoryItem> items = new ArrayList<HistoryItem>();
		// Newest first by historytime. distinct drops duplicate rows produced by the joins, and
		// only entries present in both CWARE and cware_innerlistvideo appear.
		String sql = "select distinct a._id,a.cwareid,a.historytime,a.lastplayposition,"
				+ "b.cwarename,c.videoname,c.length,b.CwareUrl,b.CwID from History as a "
				+ "inner join CWARE as b on a.cwareid = b._id and a.subjectid = b.cid "
				+ "inner join cware_innerlistvideo as c on b._id = c.innercwareid and a._id =c._id "
				+ "where a.subjectid = ? and a.Uid = ? order by a.historytime desc";
		String[] args = { subjectid, uid };
		Cursor c = DBHelper.getInstance().rawQuery(sql, args);
		while (c.moveToNext()) {
			HistoryItem item = new HistoryItem();
			item.setVideoId(c.getInt(0));
			item.setCwareId(c.getInt(1));
			item.setHistoryTime(c.getString(2));
			item.setLastPlayPosition(c.getInt(3));
			item.setCwareName(c.getString(4));
			item.setVideoName(c.getString(5));
			item.setLength(c.getInt(6));
			item.setCwareUrl(c.getString(7));
			item.setCwId(c.getString(8));
			item.setSubjectId(subjectid);
			items.add(item);
		}
		c.close();
		return items;
	}

	public static Course queryCourseBrief(String uid) {
		Cursor c = null;
		Course resCurrCourse = null;
		try {
			// Only the first row, ordered by HistoryTime descending, is read, so the result
			// describes the most recently played course. It is null when nothing matches or the
			// query throws.
			String sql = "select b.cid,c.boardid,d.subjectname from History as a,CWARE as b,"
					+ "cware_detail as c, course_user_course as d where a.Uid = ? and a.CwareID=b._id and c.CwID=b.CwID  and b.cid=d.courseid order by HistoryTime desc";
			String[] args = { uid };
			c = DBHelper.getInstance().rawQuery(sql, args);
			if (c.getCount() > 0) {
				if (c.moveToFirst()) {
					resCurrCourse = new Course();
					String cid = c.getString(0);
					String boardid = c.getString(1);
					String subjectname = c.getString(2);
					resCurrCourse.setCid(cid);
					resCurrCourse.setBoardId(boardid);
					resCurrCourse.setSubjectName(subjectname);
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return resCurrCourse;
	}

	/**
	 * 查询某科目中的某节课
	 */
	public static CourseWare queryCwareInfo(String subjectid, String cwareid) {
		CourseWare cw = null;
		// Takes the first CWARE row matching both subject and courseware id, or returns null when
		// none does.
		String sql = "select _id,CwID,CwareUrl,CwareName from CWARE where cid = ? and _id = ? ";
		String[] args = { subjectid, cwareid };
		Cursor c = DBHelper.getInstance().rawQuery(sql, args);
		if (c != null) {
			if (c.moveToNext()) {
				cw = new CourseWare();
				cw.setId(c.getString(0));
				cw.setCwId(c.getString(1));
				cw.setCwareUrl(c.getString(2));
				cw.setCwareName(c.getString(3));
			}
		}
		c.close();
		return cw;
	}

	/**
	 * 替换history的subjectid
	 */
	public static void replaceSubjectId(String newSubjectid, String subjectid) {
		// Limited to the current session's user, so other users' history keeps the old subjectid.
		String sql = "update history set subjectid = ? where subjectid = ? and uid = ? ";
		String[] args = { newSubjectid, subjectid, UserSession.getUid() };
		DBHelper.getInstance().execSQL(sql, args);
	}

}
