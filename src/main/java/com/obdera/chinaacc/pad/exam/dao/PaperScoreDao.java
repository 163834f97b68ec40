/*
 * Reads one submitted paper's score record and its per-question results from QZ_MEMBER_PAPER_SCORE
 * and QZ_MEMBER_PAPER_QUESTION, keyed by the score row's _id. It also looks up parts and question
 * facts in qz_paper_part and qz_question. Each method is a single independent query with a fixed
 * default when no row matches, so calls can come in any order. The scoreId these methods take is
 * the _id that ExamDao2.getSubmittedPapers stores with Paper.setScoreId.
 */
package com.obdera.chinaacc.pad.exam.dao;

import android.content.Context;
import android.database.Cursor;

import com.obdera.chinaacc.pad.exam.entity.PaperPart;
import com.obdera.frame.db.DBHelper;

import java.util.ArrayList;

/**
 * 功 能：数据库操作<br>
 */
public class PaperScoreDao {
	private DBHelper database;

	/**
	 * The context argument is not used. Queries go through the shared DBHelper instance.
	 */
	public PaperScoreDao(Context context) {
		database = DBHelper.getInstance();
	}

	/**
	 * 获取答题时间
	 * 
	 * @param scoreId
	 * @return
	 */
	public int getSpendTime(int scoreId) {
		Cursor cursor = null;
		int spendTime = 0;
		// Returns 0 when no score row has this _id.
		String sql = "select spendTime from QZ_MEMBER_PAPER_SCORE where _id = ?";
		String[] selectionArgs = new String[] { "" + scoreId };
		cursor = database.rawQuery(sql, selectionArgs);
		if (cursor.moveToNext()) {
			spendTime = cursor.getInt(0);
		}
		cursor.close();
		return spendTime;
	}

	/**
	 * 获取得分
	 * 
	 * @param scoreId
	 * @return
	 */
	public String getTotalScore(int scoreId) {
		Cursor cursor = null;
		// Stays "0" when no row matches; a stored NULL comes back as null from getString.
		String totalScore = "0";
		String sql = "select totalScore from QZ_MEMBER_PAPER_SCORE where _id = ?";
		String[] selectionArgs = new String[] { scoreId + "" };
		cursor = database.rawQuery(sql, selectionArgs);
		if (cursor.moveToNext()) {
			totalScore = cursor.getString(0);
		}
		cursor.close();
		return totalScore;
	}

	/**
	 * 统计试卷题数
	 * 
	 * @param scoreId
	 * @return
	 */
	public int countPaperQuestions(int scoreId) {
		Cursor cursor = null;
		int totalCount = 0;
		// count(*) covers every answer row of this score, whatever its result.
		String sql = "select count(*) from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ?";
		String[] selectionArgs = new String[] { "" + scoreId };
		cursor = database.rawQuery(sql, selectionArgs);
		if (cursor.moveToNext()) {
			totalCount = cursor.getInt(0);
		}
		cursor.close();
		return totalCount;
	}

	/**
	 * 获取错题id
	 * 
	 * @param scoreId
	 * @return
	 */
	public ArrayList<String> getWrongQuestionIds(int scoreId) {
		ArrayList<String> questionIds = new ArrayList<String>();
		Cursor cursor = null;
		// Selects rows with result 0; the right and half-right methods below differ only in the
		// value, 1 and 2.
		String sql = "select questionid from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ? " + " and result = 0";
		String[] selectionArgs = new String[] { "" + scoreId };
		cursor = database.rawQuery(sql, selectionArgs);
		// Ids come in whatever order the table returns them, since there is no ORDER BY.
		while (cursor.moveToNext()) {
			String questionId = cursor.getString(0);
			questionIds.add(questionId);
		}
		cursor.close();
		return questionIds;
	}

	/**
	 * 获取对题id
	 * 
	 * @param scoreId
	 * @return
	 */
	public ArrayList<String> getRightQuestionIds(int scoreId) {
		ArrayList<String> questionIds = new ArrayList<String>();
		Cursor cursor = null;
		String sql = "select questionid from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ? " + " and result = 1";
		String[] selectionArgs = new String[] { "" + scoreId };
		cursor = database.rawQuery(sql, selectionArgs);
		while (cursor.moveToNext()) {
			String questionId = cursor.getString(0);
			questionIds.add(questionId);
		}
		cursor.close();
		return questionIds;
	}

	/**
	 * 获取半对id
	 * 
	 * @param scoreId
	 * @return
	 */
	public ArrayList<String> getHalfRightQuestionIds(int scoreId) {
		ArrayList<String> questionIds = new ArrayList<String>();
		Cursor cursor = null;
		String sql = "select questionid from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ? " + " and result = 2";
		String[] selectionArgs = new String[] { "" + scoreId };
		cursor = database.rawQuery(sql, selectionArgs);
		while (cursor.moveToNext()) {
			String questionId = cursor.getString(0);
			questionIds.add(questionId);
		}
		cursor.close();
		return questionIds;
	}

	/**
	 * 获取part信息
	 * 
	 * @param paperId
	 * @return
	 */
	public ArrayList<PaperPart> getPaperParts(String paperId) {
		// The joins yield one row per question, and DISTINCT over partid and partName folds them
		// back to one row per part. Only questions with parentid 0 qualify, so a part without such
		// questions is left out. Rows are sorted by the part's sequence.
		String sql = "select distinct(a.partid),a.partName from qz_paper_part as a "
				+ " inner join qz_paper_question as b on a.partid =b.partid "
				+ " inner join qz_question as c on b.questionid =c._id "
				+ " where a.paperID = ? and c.parentid = 0 " + " order by a.sequence";
		String[] selectionArgs = new String[] { paperId };
		Cursor cursor = database.rawQuery(sql, selectionArgs);
		ArrayList<PaperPart> list = new ArrayList<PaperPart>();
		while (cursor.moveToNext()) {
			PaperPart part = new PaperPart();
			part.setPartId(cursor.getString(0));
			part.setPartName(cursor.getString(1));
			list.add(part);
		}
		cursor.close();
		return list;
	}

	/**
	 * 根据问题Id获取得分
	 * 
	 * @param questionId
	 * @return
	 */
	public String getQuestionScore(String questionId) {
		// Returns the default "1" when the question id has no row.
		String score = "1";
		Cursor cursor = null;
		String sql = "select score from qz_question where _id = ?";
		String[] selectionArgs = new String[] { "" + questionId };
		cursor = database.rawQuery(sql, selectionArgs);
		if (cursor.moveToNext()) {
			score = cursor.getString(0);
		}
		cursor.close();
		return score;
	}

	/**
	 * 判断该题的题型是否为4
	 * 
	 * @param questionId
	 * @return boolean
	 */
	public boolean isQuestionTypeFour(String questionId) {
		boolean isTypeFour = false;
		// True only when the row exists and its quesTypeID is 4; a missing id also gives false.
		String sql = "select _id from qz_question where _id  = ? and quesTypeID = 4";
		String[] selectionArgs = new String[] { questionId };
		Cursor cursor = database.rawQuery(sql, selectionArgs);
		if (cursor.getCount() > 0) {
			isTypeFour = true;
		} else {
			isTypeFour = false;
		}
		cursor.close();
		return isTypeFour;
	}

}
