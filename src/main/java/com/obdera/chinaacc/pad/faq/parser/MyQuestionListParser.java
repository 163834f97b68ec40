/*
 * Converts the "myQueList" array of a JSON response into FaqQuestion objects, each holding a
 * FaqAnswer built from the same element. It returns null when the array is absent. Otherwise it
 * returns the questions added before any element that fails, because the outer catch keeps the
 * list.
 */
package com.obdera.chinaacc.pad.faq.parser;

import com.obdera.frame.util.StringUtil;
import com.obdera.chinaacc.pad.faq.model.FaqAnswer;
import com.obdera.chinaacc.pad.faq.model.FaqQuestion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析我的问题列表
 * 
 */
public class MyQuestionListParser extends ResponseParser<List<FaqQuestion>> {// 这里泛型指定为返回的JSON数据对应的Bean类

	// 解析问题列表的方法
	public List<FaqQuestion> parseMyQuestions(String jsonString) {
		List<FaqQuestion> questions = new ArrayList<FaqQuestion>();
		try {
			JSONObject jsonObj = new JSONObject(jsonString);

				JSONArray jsonObjArr = jsonObj.optJSONArray("myQueList");
				if (jsonObjArr == null) {
					return null;
				}
				for (int i = 0; i < jsonObjArr.length(); i++) {
					FaqQuestion question = new FaqQuestion();

					JSONObject jsonObject = jsonObjArr.optJSONObject(i);
					// getInt and getString throw on a missing key, which ends the loop. For
					// example, if the third element lacks faqID, only the first two questions are
					// returned.
					int hasAnswer = jsonObject.getInt("isAnswer");
					question.setHasAnswer(hasAnswer);
					int questionId = jsonObject.getInt("faqID");
					question.setSortOrder(questionId);
					// Several values go into differently named setters: boardID into setCourseId,
					// createTime into setContent and content into setCreateTime, the same pairing
					// QuestionDao uses for its columns.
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
					String boardName = jsonObject.getString("faqFlag");
					question.setCategory(boardName);
					String categoryName = jsonObject.getString("boardName");
					question.setGrade(categoryName);
					String teacherName = jsonObject.getString("questionID");
					question.setTeacherName(teacherName);
					String teacherPhoto = jsonObject.getString("questionContext");
					question.setAskerAvatar(teacherPhoto);
					
					
					FaqAnswer answer = new FaqAnswer();
					
					String ansDetail = jsonObject.getString("answer");
					answer.setContent(ansDetail);
					String answerDate = jsonObject.getString("answerTime");
					answer.setTitle(answerDate);
					try{
						// answererName is parsed as an integer flag. A non-numeric name throws
						// NumberFormatException, which this inner catch absorbs so the element is
						// still kept. An empty value or "null" leaves the flag unset.
						String ansName = jsonObject.getString("answererName");
						if(!(StringUtil.isEmpty(ansName) || "null".equals(ansName))){
						answer.setFlag(Integer.parseInt(ansName));
						}

					}catch(Exception e)
					{
						e.printStackTrace();
					}
					

					
					question.setAnswer(answer);
					
					
					
					// getString returns a JSON null as the text "null", which is stored as an
					// empty audio URL.
					String sourceArr = jsonObject.getString("source");
					if(sourceArr!=null && !sourceArr.equals("null")){
						question.setAudioUrl(sourceArr);
					}else {
						question.setAudioUrl("");
					}
					
					
					// The same answererName is read again as plain text for the tag, so the tag is
					// set even when the numeric parse above failed.
					String ansNameArr = jsonObject.getString("answererName");
					if(ansNameArr!=null && !ansNameArr.equals("null")){
						question.setTag(ansNameArr);
					}else {
						question.setTag("");
					}
					
					
					
					questions.add(question);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return questions;
	}

}
