package com.obdera.chinaacc.pad.faq.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obdera.chinaacc.pad.faq.model.FaqStatistics;

/**
 * 解析 分类列表
 * 
 */
public class CategoryListParser extends ResponseParser<List<FaqStatistics>> {

	// 解析提问分类列表信息的方法
	public List<FaqStatistics> parseCategories(String jsonString) throws JSONException {
		// Never returns null. Malformed JSON or a missing "myQueList" key gives an empty list,
		// because the JSONException is caught below.
		List<FaqStatistics> categories = new ArrayList<FaqStatistics>();
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			if (jsonObj.has("myQueList")) {
				JSONArray jsonObjArr = jsonObj.optJSONArray("myQueList");
				for (int i = 0; i < jsonObjArr.length(); i++) {
					JSONObject jsonObject = jsonObjArr.optJSONObject(i);
					// Entries that are not JSON objects are skipped. Note the mapping: categoryID
					// goes into total, boardID into count and listID into rank.
					if (jsonObject != null) {
						FaqStatistics faq = new FaqStatistics();
						int total = jsonObject.optInt("categoryID");
						int count = jsonObject.optInt("boardID");
						int rank = jsonObject.optInt("listID");
						String label = jsonObject.optString("categoryName");
						if (!label.contains("练习")) {
							// 名称含“练习”的分类不显示在分类列表中
							faq.setTotal(total);
							faq.setCount(count);
							faq.setRank(rank);
							faq.setLabel(label);
							categories.add(faq);
						}

					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return categories;
	}
}
