/*
 * Stores the user's questions in the local faq_question table and runs every statement through the
 * DBHelper singleton. saveQuestion first deletes any row with the same user, course and createTime
 * value and then inserts, so saving the same question twice replaces its row. After that it
 * notifies observers of insertUri. queryQuestions returns only rows with submitStatus 2, and
 * deleteByIds removes only rows with submitStatus 0. The static methods send their notification
 * through BaseApplication.appContext, so they need no instance.
 */
package com.obdera.chinaacc.pad.faq.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obdera.chinaacc.pad.faq.model.FaqQuestion;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 提问分区下的外层列表数据库持久层
 * 
 */
public class QuestionDao {
	/**
	 * Used only by saveQuestion to reach the ContentResolver for the change notification.
	 */
	private Context context;

	public QuestionDao(Context context) {
		this.context = context;
	}

	// 数据库发生改变时的uri
	public static Uri insertUri = Uri.parse("content://observer/question/insert");

	/**
	 * 保存问题数据
	 * 
	 * @param question
	 */
	public void saveQuestion(FaqQuestion question) {
		// The delete key uses the same getters that the insert below writes into userID, courseID
		// and createTime, so the old row is found by the values the new row will hold.
		String sql = "delete from faq_question where userID =? and courseID = ? and createTime=?";
		String[] params = new String[] { question.getAskerIdAlt(),// 用户id
				question.getCourseId(),// 课程id
				question.getContent()// 创建时间
		};

		DBHelper.getInstance().execSQL(sql, params);

		// Values bind by position, so getContent fills createTime and getCreateTime fills
		// questionContent; queryQuestions reverses this pairing on read. A null value joined with
		// "" is stored as the text "null".
		sql = "insert into faq_question(questionID,questionTitle,createTime ,questionContent,parentID,categoryID,userID "
				+ ",submitStatus,majorID,courseID,questionImage, draftid, questionamrpath) values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
		params = new String[] { question.getSortOrder() + "", // 问题id
				question.getTitle(),// 问题标题
				question.getContent(), // 创建时间
				question.getCreateTime(),// 问题内容
				question.getAttachmentUrl() + "",// 父id
				question.getVoiceUrl() + "",// 分类id
				question.getAskerIdAlt(), // 用户id
				question.getLikeCount() + "", // 提交状态
				question.getImageUrl() + "",// 专业id
				question.getCourseId() + "",// 科目id
				question.getLastUpdate(), question.getSource(), question.getAskerName() };
		DBHelper.getInstance().execSQL(sql, params);

		// 通知数据已更新
		context.getContentResolver().notifyChange(insertUri, null);
	}

	/**
	 * 通过所选中ids删除数据
	 * 
	 * @param askerId
	 * @param ids
	 */
	public void deleteByIds(String askerId, String ids) {
		// ids is pasted into the SQL text after "in", so it must already be a parenthesised list
		// of _id values such as "(3,7)"; only askerId is bound. A failure is printed and not
		// reported to the caller.
		String sql = "delete from faq_question where userID=? and _id in " + ids + " and submitStatus=0";
		String[] params = new String[] { askerId };

		try {
			DBHelper.getInstance().execSQL(sql, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void markUpdated(int qid) {
		try {
			// Marks every row with this questionID rather than a single _id; errors are printed
			// and ignored.
			String sql = "update faq_question set updateStatus = 1 where questionID=" + qid;
			DBHelper.getInstance().execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 查询用户提交状态为2的问题，按创建时间倒序
	 * 
	 * @param userId
	 */
	public List<FaqQuestion> queryQuestions(String userId) {
		List<FaqQuestion> questions = new ArrayList<FaqQuestion>();
		// Newest createTime first; returns an empty list, not null, when nothing matches.
		String sql = "select * from faq_question where   userID=?  and submitStatus=? order by createTime desc";
		String[] seletetionArg = new String[] { userId, "2" };
		Cursor cursor = DBHelper.getInstance().rawQuery(sql, seletetionArg);
		while (cursor.moveToNext()) {
			FaqQuestion question = new FaqQuestion();
			String questionContent = cursor.getString(cursor.getColumnIndex("questionContent")); // 我问的问题
			question.setCreateTime(questionContent);
			String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
			question.setContent(createTime);
			String questionTitle = cursor.getString(cursor.getColumnIndex("questionTitle"));
			question.setTitle(questionTitle);
			String questionImage = cursor.getString(cursor.getColumnIndex("questionImage"));
			question.setLastUpdate(questionImage);
			int userID = cursor.getInt(cursor.getColumnIndex("userID"));
			question.setFavorite(userID);
			String categoryID = cursor.getString(cursor.getColumnIndex("categoryID"));
			question.setVoiceUrl(categoryID);
			// The row _id goes into setCommentCount, and _id is the column that deleteByIds
			// matches.
			int dbid = cursor.getInt(cursor.getColumnIndex("_id"));
			question.setCommentCount(dbid);
			String majorID = cursor.getString(cursor.getColumnIndex("majorID"));
			question.setImageUrl(majorID);
			String courseID = cursor.getString(cursor.getColumnIndex("courseID"));
			question.setCourseId(courseID);
			int questionId = cursor.getInt(cursor.getColumnIndex("questionID"));
			question.setSortOrder(questionId);
			int submitStatus = cursor.getInt(cursor.getColumnIndex("submitStatus"));
			question.setLikeCount(submitStatus);
			String source = cursor.getString(cursor.getColumnIndex("draftid"));
			question.setSource(source);
			String amrpath = cursor.getString(cursor.getColumnIndex("questionamrpath"));
			question.setAskerName(amrpath);
			questions.add(question);
		}
		cursor.close();
		return questions;
	}

	/**
	 * 删除草稿后通知数据库分区更新
	 * 
	 * @param userId
	 * @param createTime
	 * @param submitStatus
	 * @param status
	 * @param draftId
	 */
	public static void deleteDraft(String userId, String createTime, String submitStatus, String status,
			String draftId) {
		String sql = "delete from faq_question where userID =? and createTime = ? and submitStatus = ? and draftid = ?";
		// status is not bound here; it only decides the notification below.
		String[] params = new String[] { userId, createTime, submitStatus, draftId };
		DBHelper.getInstance().execSQL(sql, params);
		// Only the row with this submit status is deleted; observers are notified only for status "2"
		// or "3".
		notifyQuestionChanged(status);
	}

	/**
	 * 通知数据库分区更新
	 * 
	 * @param status
	 */
	public static void notifyQuestionChanged(String status) {
		// 通知数据库分区更新
		if ("2".equals(status) || "3".equals(status)) {
			BaseApplication.appContext.getContentResolver().notifyChange(insertUri, null);
		}
	}
}
