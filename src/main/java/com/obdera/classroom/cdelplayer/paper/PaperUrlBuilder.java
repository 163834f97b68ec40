/*
 * Builds the address of one handout paragraph page under the image server. Query parameters name
 * the courseware, video, paragraph and courseware path, and type is "1" for new-interface papers
 * and "2" for old ones.
 */
package com.obdera.classroom.cdelplayer.paper;

import com.obdera.frame.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 讲义段落在图片服务器上的页面地址，随提问一起提交
 */
public class PaperUrlBuilder {

	public static String build(boolean isNewPaper, String imageApi, String cwareUrl,
			String divId, String cwareId, String videoId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cwareID", cwareId);
		params.put("id", videoId);
		params.put("divid", divId);
		params.put("pathurl", cwareUrl);
		params.put("type", isNewPaper ? "1" : "2");
		return StringUtil.buildUrl(imageApi + "/paper", params);
	}
}
