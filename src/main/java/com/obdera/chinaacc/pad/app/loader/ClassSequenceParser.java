/*
 * Parses the class-sequence response, stores each class entry through ClassSequenceDao, and
 * records the time of the last sync in AppSettings under a key from SyncInfoStore. refreshIfDue
 * reads that time back through isSyncDue. It starts a new DataLoader request only when the network
 * is available and the sync is due at a seven-day interval. saveSyncTime and isSyncDue must use
 * the same key for this cycle to work.
 */
package com.obdera.chinaacc.pad.app.loader;

import android.content.Context;
import android.text.TextUtils;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.app.request.ApiType;
import com.obdera.chinaacc.pad.app.request.DataLoader;
import com.obdera.chinaacc.pad.app.request.SyncInfoStore;
import com.obdera.chinaacc.pad.course.videodb.ClassSequenceDao;
import com.obdera.frame.parser.DataParser;
import com.obdera.frame.request.BaseRequest;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.NetworkUtil;

public class ClassSequenceParser implements DataParser<Object> {
	@Override
	public String getDataKey() {
		return ApiType.Class_Sequence.name();
	}

	@Override
	public Object parse(Context mContext, BaseRequest mRequest, String result) {
		try {
			JSONObject jsonObj = new JSONObject(result);
			// 成功返回，否则失败
			int ncode = jsonObj.optInt("code");
			if (ncode > 0) {
				// 获取班级信息并保存
				JSONArray list = jsonObj
						.optJSONArray("cwareClassList");
				if (list != null) {
					int listSize = list.length();
					if (listSize > 0) {
						String classSeqKey = new SyncInfoStore(mContext)
								.getSyncKey(ApiType.Class_Sequence);
						// The sync time is stamped before the loop, so a failure partway through
						// the entries still counts as a completed sync. A missing or empty list,
						// or a code of zero or less, leaves the old time in place.
						saveSyncTime(classSeqKey);
						for (int i = 0; i < listSize; i++) {
							JSONObject jo = list.getJSONObject(i);
							String cwareClassId = jo
									.optString("cwareClassID");
							String classOrder = jo
									.optString("classOrder");
							String cwareClassName = jo
									.optString("cwareClassName");
							ClassSequenceDao.saveClassSequence(
									cwareClassId, cwareClassName,
									classOrder);
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns a new placeholder object whether parsing succeeded or not, so callers get no
		// parsed data back.
		return new Object();
	}

	/**
	 * 保存同步时间
	 * 
	 */
	public static void saveSyncTime(String key) {
		if (!TextUtils.isEmpty(key)) {
			Date now = new Date();
			String time = DateUtil.formatDate(now, "yyyy-MM-dd HH:mm:ss");
			AppSettings.getInstance().saveString(key, time);
		}
	}

	/**
	 * 是否到同步时间了
	 */
	public static boolean isSyncDue(int time, String key) {
		boolean result = false;
		if (!TextUtils.isEmpty(key)) {
			String maxDate = AppSettings.getInstance().getString(key, "");
			// A difference of -1 counts as due and 0 never does. Any other value is due once it
			// reaches time: with time 7, 7 days gives true and 6 gives false. An empty key always
			// gives false.
			int days = DateUtil.getDayDiff(maxDate);
			if (days == -1) {
				result = true;
			} else if (days == 0) {
				result = false;
			} else if (days >= time) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;

	}

	public void refreshIfDue(Context context) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			return;
		}
		// 班级列表定期更新
		SyncInfoStore syncInfoStore = new SyncInfoStore(context);
		String kcwareClassKey = syncInfoStore.getSyncKey(ApiType.Class_Sequence);
		boolean isKn = isSyncDue(7, kcwareClassKey);
		if (isKn) {
			DataLoader<?> loader = new DataLoader<>(
					ApiType.Class_Sequence);
			loader.load();
		}

	}

}
