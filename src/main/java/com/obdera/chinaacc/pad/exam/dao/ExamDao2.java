/*
 * Reads exam centers, papers and score rows from the local exam tables and turns them into Center
 * and Paper beans, with a few writes that tidy score rows. getCenters lists a course's open
 * centers. getPapers lists a center's open papers and, for each one, calls the three count methods
 * keyed by user and paperviewid to fill the undone, error and favorite totals. getSubmittedPapers
 * first deletes duplicate score rows and then lists the user's scores. Each query binds its
 * arguments as strings through the single DBHelper field.
 */
package com.obdera.chinaacc.pad.exam.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDiskIOException;

import com.obdera.chinaacc.pad.exam.entity.Center;
import com.obdera.chinaacc.pad.exam.entity.Paper;
import com.obdera.frame.db.DBHelper;

import java.util.ArrayList;

/**
 * 功 能：数据库操作<br>
 */
public class ExamDao2 {
	/**
	 * All queries go through the shared DBHelper instance; each method opens and closes its
	 * own cursor.
	 */
	private DBHelper database;

	public ExamDao2(Context context) {
		database = DBHelper.getInstance();
	}

	/**
	 * 获取考试中心
	 * 
	 * @param courseId
	 * @param userId
	 * @return
	 */
	public ArrayList<Center> getCenters(String courseId, String userId) {
		// Selects open centers (openstatus 1) of the course for the user, in ascending sequence;
		// columns 0 to 2 are read by position below, so the select list order must match.
		String sql = "select centerid,centername,siteCourseId from qz_center " + " where openstatus = 1"
				+ " and courseid = ? and provideUser ='' and userID = ?"
				+ " order by sequence asc";
		// Prefixing "" turns each argument into a string; a null id becomes the text "null".
		String[] selectionArgs = new String[] { "" + courseId, "" + userId };
		Cursor cursor = database.rawQuery(sql, selectionArgs);
		ArrayList<Center> list = new ArrayList<Center>();
		while (cursor.moveToNext()) {
			Center center = new Center();
			center.setCenterId(cursor.getString(0));
			center.setCenterName(cursor.getString(1));
			center.setSiteCourseId(cursor.getString(2));
			list.add(center);
		}
		cursor.close();
		// An empty list, not null, when no center matches.
		return list;
	}

	/**
	 * 获取试卷信息
	 * 
	 * @param centerId
	 * @param userId
	 * @return
	 */
	public ArrayList<Paper> getPapers(String centerId, String userId) {
		// Selects the center's open papers ordered by sequence; the five columns are read by
		// position.
		String sql = "select paperid,papername,paperviewid,paperviewname,quesnum from qz_paper " 
				+ " where paperOpenStatus = 1" + " and centerid = ?"
				+ " order by sequence";
		String[] selectionArgs = new String[] { "" + centerId };
		Cursor cursor = database.rawQuery(sql, selectionArgs);
		ArrayList<Paper> list = new ArrayList<Paper>();
		String paperViewId = "";
		int quesNum = 0;
		while (cursor.moveToNext()) {
			Paper paper = new Paper();
			paper.setPaperId(cursor.getInt(0));
			paper.setPaperName(cursor.getString(1));
			paper.setPaperViewId(cursor.getString(2));
			paper.setPaperViewName(cursor.getString(3));
			// quesNum keeps the paper's question total for the undone calculation two lines down.
			paper.setQuesNum(quesNum = cursor.getInt(4));
			// paperViewId keys the three per-user counts that follow.
			paperViewId = cursor.getString(2);
			// Undone is quesnum minus the distinct questions the user has done on this
			// paperviewid: 50 questions with 12 done gives 38. Nothing clamps it, so more done
			// rows than quesnum give a negative count.
			paper.setUndoneCount(quesNum - countDoneQuestions(userId, paperViewId));
			// These count queries run while the outer cursor is still open, so a center with n
			// papers costs 1 + 3n queries.
			paper.setErrorCount(countErrorQuestions(userId, paperViewId));
			paper.setFavoriteCount(countFavoriteQuestions(userId, paperViewId));
			list.add(paper);
		}
		cursor.close();
		return list;
	}

	/**
	 * 当前考试中心是否有试卷
	 * 
	 * @param centerId
	 * @param userId
	 * @return
	 */
	public boolean hasPapers(String centerId, String userId) {
		boolean has = false;
		// True when at least one open paper of the center has a qz_paper_part row; the inner join
		// drops papers without parts, and the ORDER BY does not change the count.
		String sql = "select a._id from qz_paper as a " 
		+ " inner join qz_paper_part as b on a.paperid = b.paperid"
		+ " where a.paperOpenStatus = 1" 
				+ " and a.centerid = ?"
				+ " order by a.sequence";
		String[] selectionArgs = new String[] { "" + centerId };
		Cursor cursor = database.rawQuery(sql, selectionArgs);
		// Any positive row count gives true.
		if (cursor.getCount() > 0) {
			has = true;
		} else {
			has = false;
		}
		cursor.close();
		return has;
	}

	/**
	 * 获得历史考试记录
	 * 
	 * @param centerId
	 * @param userId
	 * @return
	 */
	public ArrayList<Paper> getSubmittedPapers(String centerId, String userId) {
		try {
			// Keeps only the lowest _id for each non-null synstatus, across all users: rows 3, 7
			// and 9 that share one synstatus leave only 3. Rows with a null synstatus are never
			// deleted.
			String sql = "delete from qz_member_paper_score where synstatus is not null and _id not in (select min(_id) from qz_member_paper_score  group by synstatus)";
			database.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// DISTINCT compares the whole selected row, b._id included, not synstatus alone. Results
		// come newest createtime first.
		String sql = "select distinct(b.synstatus),b._id,a.paperid,b.totalscore,b.createtime,a.papername,a.paperviewid,a.paperviewname from qz_paper as a "
				+ " inner join qz_member_paper_score as b on a.paperviewid = b.paperviewid" + " where a.paperOpenStatus = 1" + " and a.centerid = ?"
				+ " and b.userid = ?" + " order by b.createtime desc";
		String[] selectionArgs = new String[] { "" + centerId, "" + userId };
		Cursor cursor = database.rawQuery(sql, selectionArgs);
		ArrayList<Paper> list = new ArrayList<Paper>();
		while (cursor.moveToNext()) {
			Paper paper = new Paper();
			// Reading starts at column 1; scoreId is the qz_member_paper_score _id.
			paper.setScoreId(cursor.getInt(1));
			paper.setPaperId(cursor.getInt(2));
			paper.setTotalScore(cursor.getString(3));
			// Keeps the text before the first space of createtime, so a value "d t" becomes "d";
			// with no space the whole value is kept.
			String createTime = cursor.getString(4).split(" ")[0];
			paper.setCreateTime(createTime);
			paper.setPaperName(cursor.getString(5));
			paper.setPaperViewId(cursor.getString(6));
			paper.setPaperViewName(cursor.getString(7));
			list.add(paper);
		}
		cursor.close();
		return list;
	}

	/**
	 * 获取已做题数量
	 * 
	 * @param userId
	 * @param paperViewId
	 * @return
	 */
	public int countDoneQuestions(String userId, String paperViewId) {
		int count = 0;
		Cursor cursor = null;
		// count(distinct questionid) yields one row, 0 when the user has done nothing on this
		// paperviewid; the guard below keeps count at 0 if no row comes back.
		String sql = "select count(distinct(questionid)) from qz_member_done_question where paperviewid = ?"
				+ " and userid = ?";
		String[] selectionArgs = new String[] { "" + paperViewId, userId };
		cursor = database.rawQuery(sql, selectionArgs);
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * 获取错误数量
	 * 
	 * @param userId
	 * @param paperViewId
	 * @return
	 */
	public int countErrorQuestions(String userId, String paperViewId) {
		int count = 0;
		Cursor cursor = null;
		try {
			// Only unresolved errors (resolved = 0) count, each question once.
			String sql = "select count(distinct(questionid)) from qz_member_question_error where resolved = 0"
					+ " and paperviewid = ? and userid = ?";
			String[] selectionArgs = new String[] { "" + paperViewId, userId };
			cursor = database.rawQuery(sql, selectionArgs);
			if (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
			cursor.close();
		} catch (SQLiteDiskIOException e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 获取收藏数量
	 * 
	 * @param userId
	 * @param paperViewId
	 * @return
	 */
	public int countFavoriteQuestions(String userId, String paperViewId) {
		int count = 0;
		// Counts each favourited question once for this user and paperviewid.
		String sql = "select count(distinct(questionid)) from qz_member_fav_ques where paperviewid = ?"
				+ " and userid = ?";
		String[] selectionArgs = new String[] { "" + paperViewId, userId };
		Cursor cursor = database.rawQuery(sql, selectionArgs);
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * 得到考试中心
	 * 
	 * @param courseId
	 * @param centerId
	 * @param userId
	 * @return
	 */
	public Center getCenter(String courseId, String centerId, String userId) {
		// Uses the same filters as getCenters, narrowed to one centerid.
		String sql = "select centerid,centername,siteCourseId from qz_center " 
		        + " where openstatus = 1"
				+ " and courseid = ? and provideUser ='' and userID = ?"
				+ " and centerid = ?";
		String[] selectionArgs = new String[] { "" + courseId, "" + userId, "" + centerId };
		Cursor cursor = database.rawQuery(sql, selectionArgs);
		// Created before the query, so a miss returns a Center with all fields null rather than
		// null itself.
		Center center = new Center();
		if (cursor.moveToNext()) {
			center.setCenterId(cursor.getString(0));
			center.setCenterName(cursor.getString(1));
			center.setSiteCourseId(cursor.getString(2));
		}
		cursor.close();
		return center;
	}

	/**
	 * Runs the getPapers query narrowed to one paperviewid and uses only its first row; it fills
	 * no per-user counts.
	 */
	public Paper getPaper(String centerId, String paperViewId) {
		String sql = "select paperid,papername,paperviewid,paperviewname,quesnum from qz_paper " 
				+ " where paperOpenStatus = 1" + " and centerid = ?"
				+ " and paperviewid = ?" + " order by sequence";
		String[] selectionArgs = new String[] { "" + centerId, "" + paperViewId };
		Cursor cursor = database.rawQuery(sql, selectionArgs);
		// A miss returns a Paper with paperId 0, quesNum 0 and null strings.
		Paper paper = new Paper();
		if (cursor.moveToNext()) {
			paper.setPaperId(cursor.getInt(0));
			paper.setPaperName(cursor.getString(1));
			paper.setPaperViewId(cursor.getString(2));
			paper.setPaperViewName(cursor.getString(3));
			paper.setQuesNum(cursor.getInt(4));
		}
		cursor.close();
		return paper;
	}

	/**
	 * 获取已提交试卷同步状态
	 *  synstatuses
	 * @return synStatus
	 */
	public String getSynStatuses(String userId) {
		Cursor cursor = null;
		// Rows with a null synstatus are excluded, so the text "null" never enters the list.
		String sql = "select synstatus from qz_member_paper_score where userid = ? and synstatus is not null";
		String[] selectionArgs = new String[] { userId };
		cursor = database.rawQuery(sql, selectionArgs);
		StringBuffer sb = new StringBuffer();
		while (cursor.moveToNext()) {
			String synStatus = cursor.getString(0);
			sb.append(synStatus+ ",");
		}
		// Drops the trailing comma: values a and b give "a,b"; no rows give an empty string.
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		cursor.close();
		return sb.toString();
	}

	/**
	 * 是否有该课程的成绩记录，有则把以courseid记录的sitecourseid更新为考试中心的sitecourseid
	 * 
	 * @return 是否有成绩记录
	 */
	public boolean updateSiteCourseIds(String courseId, String userId) {
		Cursor cursor = null;
		boolean haveScores = false;
		// Looks for any score row of the user stored either under a center's sitecourseid or under
		// the course id itself, for centers of this course.
		String sql = "select a._id from qz_member_paper_score as a " 
		    + " inner join qz_center as b on (a.sitecourseid = b.sitecourseid or a.sitecourseid = b.courseid)" 
			+ " where b.courseid = ? and a.userid = ? ";
		String[] selectionArgs = new String[] { "" + courseId, "" + userId };
		cursor = database.rawQuery(sql, selectionArgs);
		if (cursor.moveToNext()) {
			haveScores = true;
		}
		cursor.close();
		// The second pass matches only rows still stored under the course id (a.sitecourseid =
		// b.courseid = courseId). selectionArgs is reused because both queries bind courseId and
		// then userId.
		if(haveScores){
			sql = "select b.sitecourseid from qz_member_paper_score as a " 
			    + " inner join qz_center as b on a.sitecourseid = b.courseid " 
				+ " where b.courseid = ? and a.userid = ? ";
			cursor = database.rawQuery(sql, selectionArgs);
			if(cursor.moveToNext()) {
				// With several centers on the course, the first row returned supplies the
				// sitecourseid; the query has no ORDER BY.
				String siteCourseId = cursor.getString(0);
				// sqlEscapeString wraps each value in quotes and doubles any single quotes, so the
				// values are embedded as literals. Every score row whose sitecourseid equals the
				// course id is rewritten, with no userid filter: rows under c1 become s9 when the
				// center maps c1 to s9.
				sql = "update qz_member_paper_score set sitecourseid = " + DatabaseUtils.sqlEscapeString("" + siteCourseId)
					+ " where sitecourseid = " + DatabaseUtils.sqlEscapeString("" + courseId);
				database.execSQL(sql);
			}
			cursor.close();
		}
		// True whenever the first query found a row, even if nothing needed rewriting.
		return haveScores;
	}

}
