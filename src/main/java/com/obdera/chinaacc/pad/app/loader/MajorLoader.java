/*
 * Turns the server's course list into majors and their topics. It rewrites the major, topic,
 * subject and topic-subject tables inside one database transaction. Only majors that have at least
 * one topic with a course id are returned. When nothing usable is parsed, the Query_Major loader
 * supplies the stored data. All steps share the single transaction that DBHelper begins at the
 * start and ends at the end.
 */
package com.obdera.chinaacc.pad.app.loader;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.obdera.chinaacc.pad.app.db.MajorDb;
import com.obdera.chinaacc.pad.app.db.SubjectDao;
import com.obdera.chinaacc.pad.app.db.TopicDao;
import com.obdera.chinaacc.pad.app.db.TopicSubjectDao;
import com.obdera.chinaacc.pad.app.model.Chapter;
import com.obdera.chinaacc.pad.app.model.Topic;
import com.obdera.chinaacc.pad.app.request.ApiType;
import com.obdera.chinaacc.pad.app.request.QueryType;
import com.obdera.frame.db.DBHelper;
import com.obdera.frame.loader.DataLoader;
import com.obdera.frame.loader.LoaderRegistry;
import com.obdera.frame.request.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专业loader
 */
public class MajorLoader implements DataLoader {

	@Override
	public String getKey() {
		return ApiType.Major.name();
	}

	@Override
	public Object load(Context context, RequestParams para, String json) {
		return loadMajors(context, para, json);
	}

	/**
	 * 解析专业、科目的json数据
	 */
	public List<Chapter> loadMajors(Context context, RequestParams para, String json) {
		List<Chapter> majorList = null;
		// The transaction is opened before the old majors and topics are cleared. This lets a
		// failed parse undo the clearing.
		DBHelper.getInstance().beginTransaction();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Without coursesMsg, majorList stays null and the stored majors are loaded below.
			if (jsonObject.has("coursesMsg")) {
				majorList = new ArrayList<Chapter>();
				JSONArray majorArrayJson = jsonObject
						.optJSONArray("coursesMsg");
				int majorCount = majorArrayJson.length();
				// The old majors and topics are cleared only when the response has at least one
				// major. An empty array leaves the stored data in place.
				if (majorCount > 0) {
					// 更新数据库
					MajorDb.clearMajors();
					TopicDao.clearTopics();
					for (int i = 0; i < majorCount; i++) {
						JSONObject majorObject = majorArrayJson
								.optJSONObject(i);
						if (majorObject != null) {
							// 专业
							Chapter major = new Chapter();
							ArrayList<Topic> topicList=new ArrayList<Topic>();
							major.setId(majorObject.optString("courseEduID").trim());
							major.setName(majorObject.optString("courseEduName"));
							// Order is the major's position in the array, so the stored order
							// follows the server's order.
							major.setOrder(i);
							MajorDb.saveMajor(major);
							if (majorObject.has("subjectList")) {
								JSONArray topicArrayJson = majorObject
										.optJSONArray("subjectList");
								int topicCount = topicArrayJson.length();
								if (topicCount > 0) {
									// The major-topic links are rebuilt only when the major lists
									// at least one topic.
									MajorDb.deleteMajorTopics(major.getId());
									for (int j = 0; j < topicCount; j++) {
										JSONObject topicObject = topicArrayJson
												.optJSONObject(j);
										// Topics with a course id also get a subject row and a
										// topic-subject link, and they are returned. Topics
										// without one are saved and linked to the major only. An
										// entry that is not an object makes topicObject null; the
										// exception that follows rolls back the whole rewrite.
										if (!TextUtils.isEmpty(topicObject
												.optString("courseID"))) {
											Topic topicItem = new Topic();
											topicItem.setId(topicObject.optString(
													"eduSubjectID").trim());
											String name = topicObject
													.optString("eduSubjectName");
											try {
												name = Html.fromHtml(name)
														.toString().trim();
											} catch (Exception e) {
												e.printStackTrace();
											}
											topicItem.setName(name);
											topicItem.setMobileTitle(topicObject
													.optString("mobileTitle"));
											topicItem.setCourseId(topicObject.optString(
													"courseID").trim());
											topicItem.setBoardId(topicObject
													.optString("boardID"));
											topicItem.setOrder(j);

											// The old subject and topic-subject links are removed
											// before saving, so reloading replaces these records
											// instead of adding to them.
											SubjectDao.deleteSubject(topicItem
													.getSubjectId());
											// 只删除了模型和科目和模型科目的对应关系
											TopicSubjectDao
													.deleteByTopic(topicItem.getId());
											MajorDb.saveTopic(topicItem);
											MajorDb.saveMajorTopic(
													topicItem.getId(), major.getId());

											SubjectDao.saveSubject(
													topicItem.getSubjectId(),
													topicItem.getBoardId());
											// 保存模块和科目的对应关系
											TopicSubjectDao.addTopicSubject(
													topicItem.getId(),
													topicItem.getSubjectId());
											topicList.add(topicItem);
										} else {
											Topic topicItem = new Topic();
											topicItem.setId(topicObject.optString(
													"eduSubjectID").trim());
											String name = topicObject
													.optString("eduSubjectName");
											try {
												name = Html.fromHtml(name)
														.toString().trim();
											} catch (Exception e) {
												e.printStackTrace();
											}
											topicItem.setName(name);
											topicItem.setMobileTitle(topicObject
													.optString("mobileTitle"));
											topicItem.setCourseId(topicObject.optString(
													"courseID").trim());
											topicItem.setBoardId(topicObject
													.optString("boardID"));
											topicItem.setOrder(j);
											MajorDb.saveTopic(topicItem);
											// 保存模块和专业的对应关系
											MajorDb.saveMajorTopic(
													topicItem.getId(), major.getId());
										}
									}
									// A major whose topics all lack a course id is stored but not
									// returned. If every major is like this, the result is empty
									// and the fallback runs.
									if(topicList!=null&&!topicList.isEmpty()){
										major.setTopics(topicList);
										majorList.add(major);
									}

								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Roll back the partial rewrite and let the fallback read the stored data.
			majorList = null;
			DBHelper.getInstance().endTransaction();
			// A new transaction is opened because the one above was closed. The
			// setTransactionSuccessful and endTransaction pair at the end therefore always has a
			// transaction to close.
			DBHelper.getInstance().beginTransaction();
		}
		if (majorList == null || majorList.isEmpty()) {
			try {
				// The cast is unchecked. A wrong type or a missing loader throws, is caught, and
				// leaves majorList as it was, possibly null.
				majorList = (List<Chapter>) LoaderRegistry
						.getInstance().getLoader(QueryType.Query_Major.name())
						.load(context, para, json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// After an exception above, the cleared and saved data was already rolled back, so only
		// a complete rewrite is committed here.
		DBHelper.getInstance().setTransactionSuccessful();
		DBHelper.getInstance().endTransaction();
		return majorList;
	}

}
