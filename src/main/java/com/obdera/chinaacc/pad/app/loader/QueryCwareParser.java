/*
 * Returns the current subject's courseware groups from the database. When there are none, it
 * rebuilds them from the response text that CwareParser.parseCwares cached under the
 * subject-plus-suffix key. The result passed to parse is not used.
 */
package com.obdera.chinaacc.pad.app.loader;

import android.content.Context;

import java.util.List;

import com.obdera.chinaacc.pad.app.util.TextFileCache;
import com.obdera.chinaacc.pad.app.db.CwareDb;
import com.obdera.chinaacc.pad.app.model.CwareGroup;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.request.QueryType;
import com.obdera.frame.parser.DataParser;
import com.obdera.frame.request.BaseRequest;

/**
 * 查询课件
 * 
 */
public class QueryCwareParser implements DataParser {

	@Override
	public String getDataKey() {
		return QueryType.Query_Cware.name();
	}

	@Override
	public Object parse(Context mContext, BaseRequest mRequest,
			String result) {
		return loadCwares(mContext, mRequest, result);
	}

	public List<CwareGroup> loadCwares(Context mContext, BaseRequest mRequest,
			String result) {
		List<CwareGroup> cwareGroups = CwareDb.loadCwareGroups(
				UserSession.getSubjectId(), UserSession.getUid());
		if (cwareGroups == null || cwareGroups.isEmpty()) {
			String key = UserSession.getSubjectId() + UserSession.getCacheKeySuffix();
			String cacheData = TextFileCache.readCache(key);
			// Re-parsing the cached text also saves its coursewares and update records back into
			// the database.
			cwareGroups = CwareParser.parseCwareList(mContext,
					mRequest, cacheData);
		}
		return cwareGroups;
	}
}
