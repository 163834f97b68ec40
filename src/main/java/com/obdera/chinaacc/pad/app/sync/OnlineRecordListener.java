/*
 * Parses the server's exam-record reply and saves each record not already held locally. For each
 * new record with answers, it inserts the paper score and, in one transaction, every answer. It
 * also marks each question as done and logs zero-score answers as wrong questions.
 */
package com.obdera.chinaacc.pad.app.sync;

import com.android.volley.Response;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.exam.dao.ExamRecordDao;
import com.obdera.chinaacc.pad.exam.entity.QuestionDetail;
import com.obdera.chinaacc.pad.exam.entity.QuestionResult;
import com.obdera.frame.db.DBHelper;
import com.obdera.frame.log.DebugMode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OnlineRecordListener implements Response.Listener<String> {
	final ExamRecordSyncer syncer;

	OnlineRecordListener(ExamRecordSyncer examRecordSyncer) {
		this.syncer = examRecordSyncer;
	}

	public void onResponse(String response) {
		DebugMode.debug("SYNC", "get online exam record\n\tresult:"
				+ response);
		try {
			JSONObject result = new JSONObject(response);
			// The code is compared as the string "1", so any other value skips the whole reply.
			if ("1".equals(result.getString("code"))) {
				// The DAO is built from the syncer's context.
				ExamRecordDao recordDao2 = new ExamRecordDao(this.syncer.context);
				JSONArray scoreArray = result.getJSONArray("paperScores");
				int length = scoreArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject scoreJson = scoreArray.getJSONObject(i);

					QuestionDetail paperScore = new QuestionDetail();
					paperScore.setTitle(scoreJson.getString("paperViewID")); // PaperViewID
					paperScore.setOptionA(scoreJson.getString("siteCourseID")); // SiteCourseID
					paperScore.setOptionB(scoreJson.getString("autoScore")); // AutoScore
					paperScore.setOptionC(scoreJson.getString("paperScore")); // PaperScore
					paperScore.setOptionD(scoreJson.getString("spendTime")); // SpendTime
					paperScore.setQuestionId(scoreJson.getString("paperScoreID")); // PaperScoreID
					paperScore.setAnswer(scoreJson.getString("centerID")); // CenterID
					// Answer is used to carry centerID and analysis to carry createTime, mirroring
					// the upload mapping.
					paperScore.setAnalysis(scoreJson.getString("createTime")); // CreateTime

					// 本地没有这条记录才保存
					if (!recordDao2.hasScoresWithSynStatus(scoreJson
							.optString("paperScoreID"))) {
						// The check uses the server's paperScoreID, the same id that upload writes
						// into local synstatus.
						JSONArray answerArray = scoreJson
								.getJSONArray("answers");
						int answerLen = answerArray.length();
						// Records with an empty answers array are not saved at all.
						if (answerLen > 0) {
							DBHelper dataBase = DBHelper
									.getInstance();
							// The score row and its answers commit together. If any getString
							// below throws, endTransaction rolls back without the success mark,
							// and the exception leaves the loop, so later records are not
							// processed.
							dataBase.beginTransaction();
							try {
							// The returned local row id links each answer row to this score.
							int id = recordDao2.insertPaperScoreFromDetail(
									paperScore, paperScore.getOptionA(),
									UserSession.getUid());

							for (int j = 0; j < answerLen; j++) {
								JSONObject answerJson = answerArray
										.getJSONObject(j);
								QuestionResult answer = new QuestionResult();

								answer.setPaperScoreId(id);
								answer.setQuestionId(answerJson.getString("questionID"));
								answer.setUserAnswer(answerJson.getString("userAnswer"));
								answer.setUserScore(answerJson.getString("userScore"));
								try{
								// A score above zero counts as right: "2.5" gives 1 and "0" or
								// "-1" gives 0 plus a wrong-question entry. A non-numeric score
								// throws here, is logged, and the result is left unset.
								if (Float.parseFloat(answer.getUserScore()) > 0) {
									answer.setResult(1);
								} else {
									answer.setResult(0);
									recordDao2.insertErrorQuestion(paperScore.getOptionA(), 0,
											paperScore.getTitle(), answer.getQuestionId(),
											answer.getUserAnswer(), UserSession.getUid());

								}
								}catch (NumberFormatException e) {
									e.printStackTrace();
								}
								// This runs for every answer, including those whose score failed
								// to parse.
								recordDao2.saveDoneQuestion(paperScore.getTitle(),
										UserSession.getUid(), answer.getQuestionId(),
										answer.getResult());
								recordDao2.insertPaperQuestion(answer);
							}
							dataBase.setTransactionSuccessful();
							} finally {
							dataBase.endTransaction();
							}

						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
