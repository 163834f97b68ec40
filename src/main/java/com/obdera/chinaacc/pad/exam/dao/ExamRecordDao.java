/*
 * Answers the exam screens' queries about a paper's question order and a user's progress, and
 * records answers, scores, favourites and errors. getQuestionIds builds the play order from part
 * sequence, then question sequence. In that order, each combination question (type 5) is replaced
 * by its sub-questions. The undone, favourite and error lists are filtered and reordered against
 * this play order so they follow the paper. The course counts join done-question rows with
 * paper-score rows, so a done question counts toward a course only once a score row exists for the
 * same paper view and user.
 */
package com.obdera.chinaacc.pad.exam.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obdera.chinaacc.pad.exam.entity.PaperDetail;
import com.obdera.chinaacc.pad.exam.entity.QuestionDetail;
import com.obdera.chinaacc.pad.exam.entity.QuestionItem;
import com.obdera.chinaacc.pad.exam.entity.QuestionResult;
import com.obdera.chinaacc.pad.exam.entity.ScoreRecord;
import com.obdera.frame.db.DBHelper;
import com.obdera.frame.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Reads and writes one user's exam progress, favourites, error records and scores through the
 * DBHelper singleton. Every query opens and closes its own cursor.
 */
public class ExamRecordDao {

	/**
	 * The shared DBHelper singleton, taken at construction; the static methods fetch it themselves
	 * instead.
	 */
	private DBHelper database;

	public ExamRecordDao(Context context) {
		database = DBHelper.getInstance();
	}

	/**
	 * 获取试卷题目ID列表
	 * 
	 * @param paperId
	 * @return
	 */
	public ArrayList<String> getQuestionIds(int paperId) {
		// Top-level questions (parentid 0) come first, ordered by part sequence and then question
		// sequence. Each type 5 question is replaced by its children, ordered by sequence then ID,
		// and the parent itself is left out. For Q1, Q2 (type 5 with S1, S2), Q3 the result is Q1,
		// S1, S2, Q3.
		ArrayList<String> questionIds = new ArrayList<String>();
		String[] selectionArgs = { paperId + "" };
		Cursor cursor = database
				.rawQuery("select a.questionid,c.questypeid from qz_paper_question as a inner join qz_paper_part as b on a.partid = b.partid inner join qz_question as c on a.questionid = c._id where a.paperId = ? and c.parentid = 0 order by b.sequence,a.sequence ",
						selectionArgs);
		while (cursor.moveToNext()) {
			String questionId = cursor.getString(0);
			int questiontypeid = cursor.getInt(1);
			if (questiontypeid == 5) { // 组合题,保存子题
				// The argument array is reused for the child query; the outer query has already
				// bound paperId.
				selectionArgs[0] = questionId;
				Cursor cursor2 = database
						.rawQuery("select a.questionid from qz_paper_question as a inner join qz_question as c on a.questionid = c._id where c.parentid = ? order by a.sequence,a.questionid ",
								selectionArgs);
				while (cursor2.moveToNext()) {
					String subQuestionId = cursor2.getString(0);
					questionIds.add(subQuestionId);
				}
				cursor2.close();
			} else {
				questionIds.add(cursor.getString(0));
			}
		}
		cursor.close();
		return questionIds;
	}

	/**
	 * 获取未完成的试题列表
	 * 
	 * @param paperId
	 * @return
	 */
	public ArrayList<String> getUndoneQuestionIds(String paperId, String userId) {
		// Finds the paper's non-combination questions that have no done record for the user. Done
		// state is looked up by question and user only, so an answer given under another paper
		// also counts as done.
		ArrayList<String> questionIds = new ArrayList<String>();
		String[] selectionArgs = { paperId, userId };
		Cursor cursor = database
				.rawQuery("select a.questionid from qz_paper_question as a inner join qz_paper_part as b on a.partid = b.partid inner join qz_question as c on a.questionid = c._id where a.paperId = ? and c.questypeid <> 5 and a.questionid not in(select c.questionid from qz_member_done_question as c where c.userid = ?) order by b.sequence,a.sequence ",
						selectionArgs);
		while (cursor.moveToNext()) {
			questionIds.add(cursor.getString(0));
		}
		cursor.close();
		ArrayList<String> allquestionIds = new ArrayList<String>();
		// Walks the full play order and keeps only the undone IDs, so the result follows the
		// paper's order. Integer.valueOf runs only when something is undone, and it throws for a
		// non-numeric paperId.
		if (!questionIds.isEmpty()) {
			ArrayList<String> resultquestionIds = getQuestionIds(Integer
					.valueOf(paperId));
			for (Iterator<String> iterator = resultquestionIds.iterator(); iterator
					.hasNext();) {
				String questionId = (String) iterator.next();
				if (questionIds.contains(questionId)) {
					allquestionIds.add(questionId);
				}

			}
		}
		return allquestionIds;
	}

	/**
	 * 获取试卷各题目的题型及序号
	 * 
	 * @param paperId
	 * @return
	 */
	public HashMap<String, ScoreRecord> getQuestionScoreRecords(int paperId) {
		// Maps each playable question ID to its position label. code holds the part name,
		// wrongCount the group number and correctCount the question's position within that group.
		// blankCount holds the sub-question index, or 0 for plain questions.
		HashMap<String, ScoreRecord> scoreRecords = new HashMap<String, ScoreRecord>();
		String[] selectionArgs = { paperId + "" };
		Cursor cursor = database
				.rawQuery("select a.questionid,b.partname,c.questypeid from qz_paper_question as a inner join qz_paper_part as b on a.partid = b.partid inner join qz_question as c on a.questionid = c._id where a.paperId = ? and c.parentid = 0 order by b.sequence,a.sequence ",
						selectionArgs);
		int questionCount = 0;// 试题数
		String partName = null;// 题型
		int sequence = 0;// 组号
		while (cursor.moveToNext()) {
			questionCount += 1;
			String questionId = cursor.getString(0);
			// The counter is bumped before this check and reset to 1 when the part name changes,
			// so the first question of each group gets 1. Parts are compared by name, so
			// consecutive parts with equal names merge into one group.
			if (partName == null || !partName.equals(cursor.getString(1))) {
				partName = cursor.getString(1);
				sequence += 1;
				questionCount = 1;
			}
			int questiontypeid = cursor.getInt(2);
			if (questiontypeid == 5) { // 组合题,保存子题
				selectionArgs[0] = questionId;
				Cursor cursor2 = database
						.rawQuery("select a.questionid,b.partname from qz_paper_question as a inner join qz_paper_part as b on a.partid = b.partid inner join qz_question as c on a.questionid = c._id where c.parentid = ? order by a.sequence,a.questionid ",
								selectionArgs);
				// Sub-questions share their parent's group and position and are told apart by
				// subSequence. Take part A with Q1 and Q2 (children S1, S2), then part B with Q3.
				// As group/position/blank this gives Q1 1/1/0, S1 1/2/1, S2 1/2/2 and Q3 2/1/0.
				int subSequence = 0;// 组合题小题数
				while (cursor2.moveToNext()) {
					String subQuestionId = cursor2.getString(0);
					subSequence += 1;
					ScoreRecord scoreRecord = new ScoreRecord();
					scoreRecord.setName(subQuestionId);
					scoreRecord.setCode(partName);
					scoreRecord.setBlankCount(subSequence);
					scoreRecord.setWrongCount(sequence);
					scoreRecord.setCorrectCount(questionCount);
					scoreRecords.put(subQuestionId, scoreRecord);
				}
				cursor2.close();
			} else {
				ScoreRecord scoreRecord = new ScoreRecord();
				scoreRecord.setName(questionId);
				scoreRecord.setCode(partName);
				scoreRecord.setBlankCount(0);
				scoreRecord.setWrongCount(sequence);
				scoreRecord.setCorrectCount(questionCount);
				scoreRecords.put(questionId, scoreRecord);
			}
		}
		cursor.close();
		return scoreRecords;
	}

	/**
	 * 获取试卷收藏试题ID列表
	 * 
	 * @param paperId
	 * @return
	 */
	public ArrayList<String> getFavoriteQuestionIds(String paperId,
			String userId) {
		// Collects this user's distinct favourites that belong to this paper, in part and question
		// order.
		String[] selectionArgs = { paperId, userId };
		ArrayList<String> questionIds = new ArrayList<String>();
		Cursor cursor = database
				.rawQuery("select distinct(a.questionid) from qz_member_fav_ques as a inner join qz_paper_question as b on a.questionid = b.questionid inner join qz_paper_part as c on b.partid = c.partid where b.paperid = ? and a.userid = ? order by c.sequence,b.sequence",
						selectionArgs);
		while (cursor.moveToNext()) {
			questionIds.add(cursor.getString(0));
		}
		cursor.close();
		ArrayList<String> allquestionIds = new ArrayList<String>();
		// Filtered through getQuestionIds like the undone list, so a favourited combination parent
		// is dropped: only its children appear in the play order.
		if (!questionIds.isEmpty()) {
			ArrayList<String> resultquestionIds = getQuestionIds(Integer
					.valueOf(paperId));
			for (Iterator<String> iterator = resultquestionIds.iterator(); iterator
					.hasNext();) {
				String questionId = (String) iterator.next();
				if (questionIds.contains(questionId)) {
					allquestionIds.add(questionId);
				}

			}
		}
		return allquestionIds;
	}

	/**
	 * 获取试卷错题ID列表
	 * 
	 * @param paperId
	 * @return
	 */
	public ArrayList<String> getErrorQuestionIds(String paperId, String userId) {
		// Only rows with resolved 0 count, so a question stays listed until updateErrorResolved
		// sets another value.
		String[] selectionArgs = { paperId, userId };
		ArrayList<String> questionIds = new ArrayList<String>();
		Cursor cursor = database
				.rawQuery("select distinct(a.questionid) from qz_member_question_error as a inner join qz_paper_question as b on a.questionid = b.questionid inner join qz_paper_part as c on b.partid = c.partid where a.resolved=0 and b.paperid = ? and a.userid = ? order by c.sequence,b.sequence",
						selectionArgs);
		while (cursor.moveToNext()) {
			questionIds.add(cursor.getString(0));
		}
		cursor.close();
		ArrayList<String> allquestionIds = new ArrayList<String>();
		if (!questionIds.isEmpty()) {
			ArrayList<String> resultquestionIds = getQuestionIds(Integer
					.valueOf(paperId));
			for (Iterator<String> iterator = resultquestionIds.iterator(); iterator
					.hasNext();) {
				String questionId = (String) iterator.next();
				if (questionIds.contains(questionId)) {
					allquestionIds.add(questionId);
				}

			}
		}
		return allquestionIds;
	}

	/**
	 * 获取试卷得分试题ID列表
	 * 
	 * @param paperScoreId
	 * @return
	 */
	public ArrayList<String> getPaperQuestionIds(int paperScoreId) {
		// Reads the question IDs saved under one paper-score row by insertPaperQuestion.
		String[] selectionArgs = { paperScoreId + "" };
		ArrayList<String> questionIds = new ArrayList<String>();
		Cursor cursor = database
				.rawQuery("select questionid from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ?",
						selectionArgs);
		while (cursor.moveToNext()) {
			questionIds.add(cursor.getString(0));
		}
		cursor.close();
		return questionIds;
	}

	/**
	 * 获取试卷得分结果列表
	 * 
	 * @param paperScoreId
	 * @return
	 */
	public ArrayList<QuestionResult> getPaperQuestionResults(int paperScoreId) {
		// Reads the same rows as getPaperQuestionIds but returns result, user answer and user
		// score for each.
		String[] selectionArgs = { paperScoreId + "" };
		Cursor cursor = database
				.rawQuery("select result,userAnswer,userScore from qz_member_paper_question where paperScoreID = ? ",
						selectionArgs);
		ArrayList<QuestionResult> questionResults = new ArrayList<QuestionResult>();
		while (cursor.moveToNext()) {
			QuestionResult questionResult = new QuestionResult();
			questionResult.setResult(cursor.getInt(0));
			questionResult.setUserAnswer(cursor.getString(1));
			questionResult.setUserScore(cursor.getString(2));
			questionResults.add(questionResult);
		}
		cursor.close();
		return questionResults;
	}

	/**
	 * 判断该试题是否已收藏
	 * 
	 * @param questionId
	 * @return
	 */
	public boolean isFavoriteQuestion(String questionId, String userId) {
		// True when one or more matching favourite rows exist, however many there are.
		String[] objects = { questionId + "", userId };
		Cursor cursor = database
				.rawQuery("select _id from qz_member_fav_ques where questionID = ? and userid = ?",
						objects);
		boolean exist = false;
		if (cursor.getCount() > 0) {
			exist = true;
		}
		cursor.close();
		return exist;
	}

	/**
	 * 插入试卷试题记录
	 * 
	 * @param questionResult
	 */
	public void insertPaperQuestion(QuestionResult questionResult) {
		// Any failure is printed and swallowed, so callers get no signal when the row is not
		// written.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The timestamp is the device's local time at insert, in the same pattern every write
			// in this class uses.
			Object[] objects = { questionResult.getPaperScoreId(),
					questionResult.getQuestionId(), questionResult.getResult(),
					questionResult.getUserAnswer(),
					questionResult.getUserScore(), sdf.format(new Date()) };
			database.execSQL("insert into qz_member_paper_question (paperScoreID,questionID,result,userAnswer,userScore,createTime) values (?,?,?,?,?,?) ",
					objects);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 插入试卷记录
	 * 
	 * @param siteCourseId
	 * @param quesNum
	 *            总题量
	 * @param paperViewId
	 * @param userId
	 * @param totalScore
	 *            总分值
	 * @param time
	 *            用时
	 * @return
	 */
	public int insertPaperScore(String siteCourseId, int quesNum,
			String paperViewId, String userId, float totalScore, int time) {
		// quesNum is stored in the paperScore column and totalScore in totalScore; the method
		// returns DBHelper.insert's result cast to int.
		ContentValues values = new ContentValues();
		values.put("paperviewID", paperViewId);
		values.put("siteCourseID", siteCourseId);
		values.put("paperScore", quesNum);
		values.put("totalScore", totalScore);
		values.put("spendTime", time);
		values.put("userid", userId);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		values.put("createTime", sdf.format(new Date()));
		return (int) database.insert("qz_member_paper_score", null, values);
	}

	/**
	 * 插入成绩记录到qz_member_paper_score表中
	 * 
	 * @param questionDetail
	 * @param siteCourseId
	 * @param userId
	 * @return
	 */
	public int insertPaperScoreFromDetail(QuestionDetail questionDetail,
			String siteCourseId, String userId) {
		// Rebuilds a score row from a QuestionDetail. getTitle gives the paper view, getOptionC
		// the paperScore, getOptionB the totalScore and getOptionD the time spent. getAnalysis
		// gives the stored createTime and getQuestionId the synstatus, so unlike insertPaperScore
		// no current time is taken.
		ContentValues values = new ContentValues();
		values.put("paperviewID", questionDetail.getTitle());
		values.put("siteCourseID", siteCourseId);
		values.put("paperScore", questionDetail.getOptionC());
		values.put("totalScore", questionDetail.getOptionB());
		values.put("spendTime", questionDetail.getOptionD());
		values.put("userid", userId);
		values.put("createTime", questionDetail.getAnalysis());
		values.put("synstatus", questionDetail.getQuestionId());
		return (int) database.insert("qz_member_paper_score", null, values);
	}

	/**
	 * 插入错题记录
	 * 
	 * @param paperViewId
	 * @param questionId
	 * @param userAnswer
	 * @param userId
	 */
	public void insertErrorQuestion(String siteCourseId, int chapterId, String paperViewId,
			String questionId, String userAnswer, String userId) {
		// Each call appends a row with resolved fixed at 0 in the SQL, building the history that
		// getErrorAnswers lists. Nothing is caught here, so database errors reach the caller.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Object[] objects = { siteCourseId, chapterId, paperViewId, questionId, userAnswer,
				userId, sdf.format(new Date()) };
		database.execSQL("insert into qz_member_question_error (sitecourseid,chapterid,resolved,paperviewId,questionID,userAnswer,userid, createTime) values (?,?,0,?,?,?,?,?) ",
				objects);
	}

	/**
	 * 根据试卷ID获取试卷总分值
	 * 
	 * @param paperId
	 * @return
	 */
	public int getPaperTotalScore(int paperId) {
		// paperId is an int joined straight into the SQL, giving for example paperid =42; 0 is
		// returned when no paper row matches.
		String sql = "select totalscore from qz_paper where paperid =" + paperId;
		Cursor cursor = database.rawQuery(sql, null);
		int totalScore = 0;
		if (cursor.moveToNext()) {
			totalScore = cursor.getInt(0);
		}
		cursor.close();
		return totalScore;
	}

	/**
	 * 获取试题选项值
	 * 
	 * @param questionId
	 * @param index
	 * @return
	 */
	public String getQuestionOptionValue(String questionId, int index) {
		// Looks up the option whose sequence equals index and returns an empty string when none
		// matches.
		String[] objects = { questionId + "", index + "" };
		Cursor cursor = database
				.rawQuery("select quesValue from qz_question_option where questionId = ? and sequence = ?",
						objects);
		String answer = "";
		if (cursor.moveToNext()) {
			answer = cursor.getString(0);
		}
		cursor.close();
		return answer;
	}

	/**
	 * 将收藏的题目插入到qz_member_fav_ques表中
	 * 
	 * @param questionId
	 * @param userId
	 */
	public void insertFavoriteQuestion(String siteCourseId, int chapterId, String paperViewId,
			String questionId, String userId) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// synstatus is written as 0 on each insert; failures are printed and swallowed, as in
			// insertPaperQuestion.
			Object[] objects = { siteCourseId, chapterId, paperViewId, questionId, userId, sdf.format(new Date()) };
			database.execSQL("insert into qz_member_fav_ques(sitecourseid,chapterid,paperviewid,questionID,userid,createTime,synstatus) values (?,?,?,?,?,?,0)",
					objects);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除qz_member_fav_ques表中的收藏题目
	 * 
	 * @param questionId
	 */
	public void deleteFavoriteQuestion(String questionId, String user) {
		try {
			// Deletes every favourite row of that question for the user, so repeated inserts are
			// all removed at once.
			Object[] objects = { questionId, user };
			database.execSQL("delete from qz_member_fav_ques where questionID  = ? and userid = ?",
					objects);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据试题ID、答案，得到用户试题结果
	 * 
	 * @param questionId
	 * @param answer
	 * @return
	 */
	public QuestionResult getQuestionResult(String questionId, String answer) {
		// The answer counts as right only on exact string equality with the stored answer. With a
		// stored answer of AB, the answer AB earns the question's score column and BA earns 0. If
		// the question is missing, the result keeps QuestionResult's defaults and no right answer
		// is set.
		String sql = "select answer,score from qz_question where _id = ?";
		Cursor cursor = database.rawQuery(sql, new String[] { questionId + "" });
		QuestionResult questionResult = new QuestionResult();
		if (cursor.moveToNext()) {
			String rightAnswer = cursor.getString(0);
			questionResult.setRightAnswer(rightAnswer);
			if (rightAnswer.equals(answer)) {
				questionResult.setResult(1);
				questionResult.setUserScore(cursor.getString(1));
			} else {
				questionResult.setResult(0);
				questionResult.setUserScore("0");
			}
		}
		cursor.close();
		return questionResult;
	}

	public static PaperDetail getQuestionDetail(String questionId) {
		// Columns are read into PaperDetail setters, mirroring ExamDao.saveQuestion. _id goes to
		// paperId, content to paperViewName, answer to createTime and analysis to remark.
		// quesTypeID goes to questionCount, parentID to paperName and quesviewtype to paperViewId.
		String sql = "select _id,content,answer,analysis,quesTypeID,parentID,quesviewtype from qz_question where _id = ?";
		Cursor cursor = DBHelper.getInstance().rawQuery(sql, new String[] { questionId + "" });
		PaperDetail questionDetail = new PaperDetail();
		if (cursor.moveToNext()) {
			questionDetail.setPaperId(cursor.getString(0));
			questionDetail.setPaperViewName(cursor.getString(1));
			questionDetail.setCreateTime(cursor.getString(2));
			questionDetail.setRemark(cursor.getString(3));
			questionDetail.setQuestionCount(cursor.getInt(4));
			questionDetail.setPaperName(cursor.getString(5));
			questionDetail.setPaperViewId(cursor.getString(6));
		}
		cursor.close();
		String questionSql = "select _id,quesOption,quesValue from qz_question_option where questionId = ?"
				+ " order by sequence Asc";
		Cursor questionCursor = DBHelper.getInstance().rawQuery(questionSql, new String[] { questionId + "" });
		// Options come in ascending sequence; each item's index is the option row's _id, not its
		// position, and a question without options gets an empty list.
		List<QuestionItem> questionItems = new ArrayList<QuestionItem>();
		while (questionCursor.moveToNext()) {
			QuestionItem item = new QuestionItem();
			item.setIndex(questionCursor.getInt(0));
			item.setContent(questionCursor.getString(1));
			item.setAnswer(questionCursor.getString(2));
			questionItems.add(item);
		}
		questionDetail.setQuestions(questionItems);
		questionCursor.close();
		return questionDetail;
	}

	/**
	 * 存做题记录
	 * 
	 * @param examId
	 * @param userId
	 * @param questionId
	 * @param result
	 */
	public void saveDoneQuestion(String examId, String userId,
			String questionId, int result) {
		// Keeps one row per question and user: a later answer overwrites result, time and
		// paperViewID, so the latest attempt wins.
		String[] objects = { questionId, userId };
		ContentValues values = new ContentValues();
		values.put("paperViewID", examId);
		values.put("questionID", questionId);
		values.put("userid", userId);
		values.put("result", result);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		values.put("updateTime", sdf.format(new Date()));
		int records = database
				.update("qz_member_done_question", values,
						"questionID= ? and userid = ?", objects);
		if (records <= 0) {
			database.insert("qz_member_done_question", null, values);
		}
	}

	/**
	 * 获取错误答案
	 * 
	 * @param questionId
	 * @param userId
	 * @return
	 */
	public ArrayList<String> getErrorAnswers(String questionId, String userId) {
		String[] objects = { questionId + "", userId };
		// Each entry is formatted as answer(createTime), newest first.
		ArrayList<String> answers = new ArrayList<String>();
		Cursor cursor = database
				.rawQuery("select userAnswer,createtime from qz_member_question_error where questionid = ? and userid = ? and resolved = 0 order by createtime desc",
						objects);
		while (cursor.moveToNext()) {
			answers.add(cursor.getString(0) + "(" + cursor.getString(1) + ")");
		}
		cursor.close();
		return answers;
	}

	/**
	 * 设置错题已掌握
	 * 
	 * @param resolved
	 * @param questionId
	 * @param userId
	 */
	public void updateErrorResolved(int resolved, String questionId,
			String userId) {
		// Applies to all error rows of that question and user at once. Any value other than 0
		// removes them from getErrorQuestionIds and getErrorAnswers, which read resolved 0 only.
		Object[] objects = { resolved, questionId, userId };
		database.execSQL("update qz_member_question_error set resolved = ? where questionid = ? and userid = ?",
				objects);
	}

	public static int countDoneQuestions(String courseId,
			String userId) {
		// Returns 0 without querying when StringUtil.isNotEmpty rejects courseId.
		int count = 0;
		if (StringUtil.isNotEmpty(courseId)) {
			String[] objects = { courseId, userId };
			// Counts the distinct questions the user has done in the course, excluding result 2. A
			// done row counts only when a score row with the same paper view and user exists. The
			// course is reached through that score row's site course on qz_center.
			Cursor cursor = DBHelper
					.getInstance()
					.rawQuery("select count(distinct(a.questionid)) from qz_member_done_question as a inner join qz_member_paper_score as b on a.paperviewid = b.paperviewid inner join qz_center as c on b.sitecourseid = c.sitecourseid where c.courseid = ? and a.userid = b.userid and a.userid = ?  and a.result <>2",
							objects);
			if (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
			cursor.close();
		}
		return count;
	}

	public static int countRightQuestions(String courseId,
			String userId) {
		int count = 0;
		if (StringUtil.isNotEmpty(courseId)) {
			String[] objects = { courseId, userId };
			// Uses the same join as countDoneQuestions, but only result 1 counts.
			Cursor cursor = DBHelper
					.getInstance()
					.rawQuery("select count(distinct(a.questionid)) from qz_member_done_question as a inner join qz_member_paper_score as b on a.paperviewid = b.paperviewid inner join qz_center as c on b.sitecourseid = c.sitecourseid  where c.courseid = ? and a.userid = b.userid and  a.userid = ?  and a.result =1",
							objects);
			if (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
			cursor.close();
		}
		return count;
	}

	/**
	 * 判断是否存在指定同步状态的成绩
	 * 
	 * @param status
	 * @return
	 */
	public boolean hasScoresWithSynStatus(String status) {
		// Checks whether any paper-score row exists with synstatus equal to status, which is bound
		// as text.
		String[] objects = { status };
		Cursor cursor = database
				.rawQuery("select _id from qz_member_paper_score where synstatus = ?",
						objects);
		boolean exist = false;
		if (cursor.getCount() > 0) {
			exist = true;
		}
		cursor.close();
		return exist;
	}
}
