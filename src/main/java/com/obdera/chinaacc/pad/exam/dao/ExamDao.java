/*
 * Persists downloaded question-bank data into the local qz_ tables through DBHelper: centers,
 * papers, paper parts, paper-question links, question options and questions. Every save method
 * follows one pattern. It builds a ContentValues row, updates the rows that match the table's key,
 * and inserts the row only when that update changed none. A second save with the same key
 * therefore overwrites values rather than adding a row. Center methods use the DBHelper singleton
 * directly, while the other methods take a DBHelper argument; savePaperPart needs an ExamDao
 * instance.
 */
package com.obdera.chinaacc.pad.exam.dao;

import android.content.ContentValues;

import com.obdera.chinaacc.pad.exam.entity.Center;
import com.obdera.chinaacc.pad.exam.entity.ExamRecord;
import com.obdera.chinaacc.pad.exam.entity.Paper;
import com.obdera.chinaacc.pad.exam.entity.PaperDetail;
import com.obdera.chinaacc.pad.exam.entity.PaperPart;
import com.obdera.chinaacc.pad.exam.entity.UserRecord;
import com.obdera.frame.db.DBHelper;

public class ExamDao {

	/**
	 * 保存题库
	 * 
	 * @param center
	 */
	public static void saveCenter(Center center) {
		// A center row is identified by center, course and user together, so the same center can
		// be stored once per course and once per user.
		String[] whereValues = { center.getCenterId(), center.getCourseId(),
				center.getUserId() };
		ContentValues values = new ContentValues();
		values.put("siteCourseId", center.getSiteCourseId());
		values.put("openStatus", center.getOpenStatus());
		values.put("centerID", center.getCenterId());// centerId
		values.put("centerName", center.getCenterName());// centerName
		values.put("centerYear", center.getCenterYear());
		values.put("centerType", center.getCenterType());
		values.put("createTime", center.getCreateTime());
		values.put("courseId", center.getCourseId());
		values.put("userID", center.getUserId());
		values.put("provideUser", center.getProvideUser());
		values.put("sequence", center.getSequence());

		// The update runs first; a count of zero or less means no row matched the three keys, so
		// the same values are inserted as a new row.
		int records = DBHelper
				.getInstance()
				.update("qz_center", values, "centerID= ? and courseId = ? and userID = ?",
						whereValues);
		if (records <= 0) {
			DBHelper.getInstance().insert("qz_center", null, values);
		}

	}

	/**
	 * 删除题库
	 * 
	 * @param answer
	 * @param user
	 */
	public static void deleteCenters(String answer, String user) {
		// Removes every center of one course for one user; answer binds to courseId and user binds
		// to userID.
		String[] whereValues = { answer, user };
		DBHelper.getInstance().delete("qz_center", "courseId = ? and userID = ?",
				whereValues);
	}

	/**
	 * 保存试卷
	 * 
	 * @param database
	 * @param paper
	 * @param centerId
	 */
	public static void savePaper(DBHelper database, Paper paper,
			String centerId) {
		// paperViewId is the only key, concatenated with an empty string so it becomes text for
		// the where argument; paperId alone does not identify a row here.
		String[] whereValues = { paper.getPaperViewId() + "" };
		ContentValues values = new ContentValues();
		values.put("paperid", paper.getPaperId());
		values.put("chapterID", paper.getChapterId());
		values.put("sequence", paper.getSequence());
		values.put("status", paper.getStatus());// status
		values.put("paperName", paper.getPaperName());// name
		values.put("paperYear", paper.getPaperYear());
		values.put("totalScore", paper.getTotalScore());// totalScore
		values.put("createTime", paper.getCreateTime());// createTime
		// The center ID comes from the argument, not from the Paper, which ties the paper to the
		// center it is saved under.
		values.put("centerID", centerId);// centerId
		values.put("paperViewID", paper.getPaperViewId());// paperViewId
		values.put("paperViewName", paper.getPaperViewName());// paperViewName
		values.put("paperOpenStatus", paper.getOpenStatus());
		values.put("sequence", paper.getSequence());
		values.put("quesNum", paper.getQuesNum());// quesNum

		int records = database.update("qz_paper", values,
				"paperviewid= ?", whereValues);
		if (records <= 0) {
			database.insert("qz_paper", null, values);
		}
	}

	/**
	 * 删除试卷列表
	 * 
	 * @param database
	 * @param answer
	 */
	public static void deletePapers(DBHelper database,
			String answer) {
		// Removes every paper stored under one center ID, whatever its view ID.
		String[] objects = { answer };
		database.delete("qz_paper", "centerID = ?", objects);
	}

	/**
	 * 保存试卷试题部分表
	 * 
	 * @param database
	 * @param paperPart
	 */
	public void savePaperPart(DBHelper database, PaperPart paperPart) {
		// Parts are keyed by partID alone; partOrder is stored as sequence, which ExamRecordDao
		// uses to order questions by part.
		String[] whereValues = { paperPart.getPartId() };

		ContentValues values = new ContentValues();
		values.put("partID", paperPart.getPartId());// partId
		values.put("paperID", paperPart.getPaperId());
		values.put("partName", paperPart.getPartName());// partName
		values.put("sequence", paperPart.getPartOrder());
		values.put("createTime", paperPart.getCreateTime());

		int records = database.update("qz_paper_part", values,
				"partID= ?", whereValues);
		if (records <= 0) {
			database.insert("qz_paper_part", null, values);
		}
	}

	/**
	 * 保存试卷试题关系表
	 * 
	 * @param database
	 * @param question
	 */
	public static void saveExamRecord(DBHelper database,
			ExamRecord question) {
		// ExamRecord's getters fill the columns as mapped on each line below; getName supplies
		// questionID, which is also the only update key.
		String[] whereValues = { question.getName() };

		ContentValues values = new ContentValues();
		values.put("questionID", question.getName());// questionId
		values.put("paperID", question.getCode());// paperId
		values.put("partID", question.getUrl());// partId
		values.put("sequence", question.getAuthor());// sequence
		values.put("score", question.getContent());// score
		values.put("createTime", question.getDate());// createTime
		values.put("parentID", question.getIcon());// parentID

		int records = database.update("qz_paper_question",
				values, "questionID= ?", whereValues);
		if (records <= 0) {
			database.insert("qz_paper_question", null,
					values);
		}
	}

	public static void saveQuestionOption(DBHelper database,
			UserRecord questionOption) {
		// Options are keyed by question and quesValue together, so one question holds one row per
		// distinct value; getUserId fills questionID and getNickname fills quesValue.
		String[] whereValues = { questionOption.getUserId(), questionOption.getNickname() };

		ContentValues values = new ContentValues();
		values.put("questionID", questionOption.getUserId());// questionID
		values.put("quesOption", questionOption.getUserName());// quesOption
		values.put("quesValue", questionOption.getNickname());// quesValue
		values.put("sequence", questionOption.getAvatar());// sequence
		values.put("updateTime", questionOption.getToken());// updateTime

		int records = database.update("qz_question_option",
				values, "questionID= ? and quesValue = ?", whereValues);
		if (records <= 0) {
			database.insert("qz_question_option", null,
					values);
		}
	}

	/**
	 * 保存试题
	 * 
	 * @param exercise
	 */
	public static void saveQuestion(DBHelper database,
			PaperDetail exercise) {
		// The question's _id comes from getPaperId and serves as both the stored key and the where
		// argument; the other getters map to the columns named on each line.
		String[] whereValues = { exercise.getPaperId() + "" };
		ContentValues values = new ContentValues();
		values.put("_id", exercise.getPaperId());// questionId
		values.put("status", exercise.getSubject());// status
		values.put("parentID", exercise.getPaperName());// parentId
		values.put("quesTypeID", exercise.getQuestionCount());// questionTypeId
		values.put("quesViewType", exercise.getPaperViewId());// questionViewType
		values.put("content", exercise.getPaperViewName());// content
		values.put("answer", exercise.getCreateTime());// answer
		values.put("analysis", exercise.getRemark());// analysis
		values.put("score", exercise.getScore());// score
		values.put("createTime", exercise.getDescription());// createTime

		int records = database.update("qz_question", values, "_id= ?",
				whereValues);
		if (records <= 0) {
			database.insert("qz_question", null, values);
		}
	}

	/**
	 * 更新题库ID
	 * 
	 * @param newCenterCode
	 * @param oldCenterCode
	 */
	public static void updateCenterCourseId(String newCenterCode,
			String oldCenterCode) {
		// Rewrites courseid on every center row that holds the old value, for all users at once;
		// execSQL reports no count of changed rows.
		Object[] objects = { newCenterCode, oldCenterCode };
		DBHelper.getInstance().execSQL("update qz_center set courseid = ? where courseid = ?",
				objects);

	}
}
