/*
 * Continues an import once the purchase check returns a cwid.
 */
package com.obdera.chinaacc.pad.download.activate;

import com.android.volley.Response;
import com.obdera.frame.util.StringUtil;

import java.util.List;

/** 校验购买情况请求结果监听 */
class ImportResponseListener implements Response.Listener<String> {

	final ActivationActivity activity;

	final List cwareList;

	ImportResponseListener(ActivationActivity activity, List cwareList) {
		this.activity = activity;
		this.cwareList = cwareList;
	}

	@Override
	public void onResponse(String id) {
		// findCwareById runs only for a non-empty id, and on a match it sets currentCware and
		// currentCwareId for the steps that follow.
		if (StringUtil.isNotEmpty(id) && activity.findCwareById(cwareList, id)) {
			String name = activity.currentCware.getPrefix() + activity.currentCware.getSuffix();
			activity.currentItem.setName(name);
			activity.refreshList();
			// 判断本地视频记录
			activity.fetchCourseIfNeeded();
			// 解压缩到离线目录
			new Thread(activity.importTask).start();
		} else {
			// An empty id, or one matching no parsed entry, gives status 7 (not purchased) and
			// moves on to the next file.
			activity.onImportResult(7);
		}
	}
}
