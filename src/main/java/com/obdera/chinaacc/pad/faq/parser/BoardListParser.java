/*
 * Turns a JSON response into a list of FaqTag entries, one for each object in the "result" array.
 * Each entry takes boardID as its count and boardName as its label, and is stamped with the
 * current session key.
 */
package com.obdera.chinaacc.pad.faq.parser;

import android.content.Context;

import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.faq.model.FaqTag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析 课程列表
 * 
 * 
 */
public class BoardListParser extends ResponseParser<List<FaqTag>> {// 这里泛型指定为返回的JSON数据对应的Bean类

	private Context context;

	public BoardListParser(Context context) {
		this.context = context;
	}

	// 解析提问标签列表信息的方法
	public List<FaqTag> parseBoards(String jsonString) {
		List<FaqTag> boards = new ArrayList<FaqTag>();
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			// Malformed JSON or a missing or non-array "result" gives an empty list, not null; the
			// parse error is only printed.
			if (jsonObj.has("result")) {
				JSONArray jsonObjArr = jsonObj.optJSONArray("result");
				if (jsonObjArr != null) {
					for (int i = 0; i < jsonObjArr.length(); i++) {
						JSONObject jsonObject = jsonObjArr.optJSONObject(i);
						if (jsonObject != null) {
							FaqTag board = new FaqTag();
							int count = jsonObject.optInt("boardID");
							String label = jsonObject.optString("boardName");
							board.setCount(count);
							board.setLabel(label);
							boards.add(board);
							// The key is set after the tag has been added, which works because the
							// list holds the same object.
							board.setKey(UserSession.getKey());
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return boards;
	}

}
