/*
 * Builds one FaqSection from a JSON response. Each element of "faqInfoList" becomes a FaqSubItem,
 * and the top-level "chapterInfoList" becomes the section's FaqImage attachments. The response
 * code is stored as the section name, and a code of "0" returns an empty section.
 */
package com.obdera.chinaacc.pad.faq.parser;

import android.content.Context;

import com.obdera.chinaacc.pad.faq.model.FaqImage;
import com.obdera.chinaacc.pad.faq.model.FaqSection;
import com.obdera.chinaacc.pad.faq.model.FaqSubItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析列表
 * 
 */
public class FaqListParser extends ResponseParser<FaqSection> {// 这里泛型指定为返回的JSON数据对应的Bean类

	private Context context;

	public FaqListParser(Context context) {
		this.context = context;
	}

    public FaqSection parseFaqInfo(String jsonString) {
		FaqSection faqSection = new FaqSection();
		List<FaqSubItem> items = new ArrayList<FaqSubItem>();
		List<FaqImage> attachments = new ArrayList<FaqImage>();
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			// getString throws when "code" is missing, and the outer catch then returns the
			// section as built so far.
			String code = jsonObj.getString("code");
			if (code == null || "0".equals(code)) {// 返回的数据异常
				return faqSection;
			}else{
				JSONArray jsonObjArr = jsonObj.optJSONArray("faqInfoList");
				if(jsonObjArr!=null){
					for (int i = 0; i < jsonObjArr.length(); i++) {
						FaqSubItem subItem = new FaqSubItem();
						JSONObject jsonObject = jsonObjArr.optJSONObject(i);
						// Server fields go into differently named setters: categoryID to order,
						// categoryName to summary, modeID to startTime, modeName to name, modeDesc
						// to url and modeView to endTime.
						subItem.setOrder(jsonObject.optInt("categoryID"));
						subItem.setSummary(jsonObject.optString("categoryName"));
						subItem.setStartTime(jsonObject.optInt("modeID"));
						subItem.setName(jsonObject.optString("modeName"));
						subItem.setUrl(jsonObject.optString("modeDesc"));
						subItem.setEndTime(jsonObject.optInt("modeView"));
						// optInt gives 0 when modeView is absent, so such items also count. The
						// first one pulls in the chapters, from the top-level "chapterInfoList",
						// not from the item itself.
						if(subItem.getEndTime()==0 && attachments.isEmpty()){
							// The isEmpty check limits this to one pass. If chapterInfoList is
							// empty, attachments stays empty and the next item with modeView 0
							// reads the list again.
							JSONArray chapterArr = jsonObj.optJSONArray("chapterInfoList");
							for (int j = 0; j < chapterArr.length(); j++) {
								FaqImage image = new FaqImage();
								JSONObject chapterObj = chapterArr.optJSONObject(j);
								image.setSort(chapterObj.optInt("chapterListID"));
								image.setUrl(chapterObj.optString("chapterID"));
								image.setThumb(chapterObj.optString("chapterName"));
								attachments.add(image);
							}
							faqSection.setAttachments(attachments);
						}
						items.add(subItem);
					}
					// Items are set only when faqInfoList exists. An exception partway through
					// leaves the items unset, although the attachments may already be set.
					faqSection.setItems(items);
				}
				faqSection.setName(code);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return faqSection;
	}

}
