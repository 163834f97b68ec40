/*
 * Parses the "queList" array of a JSON response into FaqQuestion objects, each holding a
 * FaqAnswer. Like MyQuestionListParser, it returns null when the array is missing and keeps the
 * questions added before any element that fails.
 */
package com.obdera.chinaacc.pad.faq.parser;

import com.obdera.chinaacc.pad.faq.model.FaqAnswer;
import com.obdera.chinaacc.pad.faq.model.FaqQuestion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析问题列表
 * 
 * 
 */
public class QuestionListParser extends ResponseParser<List<FaqQuestion>> {// 这里泛型指定为返回的JSON数据对应的Bean类

	// 解析问题列表的方法
	public List<FaqQuestion> parseQuestions(String jsonString) {
		List<FaqQuestion> questions = new ArrayList<FaqQuestion>();
		try {
			JSONObject jsonObj = new JSONObject(jsonString);

				JSONArray jsonObjArr = jsonObj.optJSONArray("queList");
				if (jsonObjArr == null) {
					return null;
				}
				for (int i = 0; i < jsonObjArr.length(); i++) {
					FaqQuestion question = new FaqQuestion();
					FaqAnswer answer = new FaqAnswer();

					JSONObject jsonObject = jsonObjArr.optJSONObject(i);
					// Question fields use getInt and getString, so a missing key stops the rest of
					// the list. Answer fields use optString, which gives "" when the key is
					// absent.
					int hasAnswer = jsonObject.getInt("isAnswer");
					question.setHasAnswer(hasAnswer);
					int questionId = jsonObject.getInt("faqID");
					question.setSortOrder(questionId);
					String boardId = jsonObject.getString("boardID");
					question.setCourseId(boardId);
					String title = jsonObject.getString("title");
					question.setTitle(title);
					String createTime = jsonObject.getString("createTime");
					question.setContent(createTime);
					String majorId = jsonObject.getString("majorID");
					question.setImageUrl(majorId);
					String questionDetail = jsonObject.getString("content");
					question.setCreateTime(questionDetail);
					String topicPath = jsonObject.getString("topicID");
					question.setAttachment(topicPath);
					String categoryId = jsonObject.getString("categoryID");
					question.setVoiceUrl(categoryId);
					// askerId is reused: uid goes to setTagName, then essential, defaulting to "",
					// goes to setAskerId.
					String askerId = jsonObject.getString("uid");
					question.setTagName(askerId);
					askerId = jsonObject.optString("essential");
					question.setAskerId(askerId);
					
					String ansDetail = jsonObject.optString("answer");
					answer.setContent(ansDetail);
					String answerDate = jsonObject.optString("answerTime");
					answer.setTitle(answerDate);
					String ansName = jsonObject.optString("answererName");
					answer.setTime(ansName);
					question.setAnswer(answer);
					
					// source must be present because getString throws otherwise; a JSON null
					// arrives as the text "null" and becomes an empty string.
					String sourceArr = jsonObject.getString("source");
					if(sourceArr.equals("null")){
						question.setAudioUrl("");
					}else {
						question.setAudioUrl(sourceArr);
					}
					
					
					// answererName fills both the answer's time field above, unchanged, and the
					// question tag here, with "null" turned into an empty string.
					String ansNameArr = jsonObject.getString("answererName");
					if(ansNameArr.equals("null")){
						question.setTag("");
					}else {
						question.setTag(ansNameArr);
					}
					

					questions.add(question);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return questions;
	}

}
