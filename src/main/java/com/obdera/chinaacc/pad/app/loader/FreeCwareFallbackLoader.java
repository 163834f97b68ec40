/*
 * Supplies the free courseware groups for the Query_FreeCware key without using the response it is
 * given. It first reads the latest-year groups stored for the session's course. If there are none,
 * it re-parses the raw text that FreeCwareLoader cached on disk.
 */
package com.obdera.chinaacc.pad.app.loader;

import android.content.Context;

import com.obdera.chinaacc.pad.app.util.TextFileCache;
import com.obdera.chinaacc.pad.app.db.CwareDb;
import com.obdera.chinaacc.pad.app.model.CwareGroup;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.request.QueryType;
import com.obdera.frame.loader.DataLoader;
import com.obdera.frame.request.RequestParams;

import java.util.List;

public class FreeCwareFallbackLoader
  implements DataLoader
{
  public List<CwareGroup> loadCachedFreeCwares(Context context, RequestParams params, String response)
  {
    List<CwareGroup> cachedGroups = CwareDb.loadLatestYearGroup(UserSession.getCourseId());
 	// The cache file name is built the same way FreeCwareLoader writes it: course id plus the
 	// session's cache-key suffix. When the re-parse succeeds, it also saves the items to the
 	// database again.
 	if ((cachedGroups == null) || (cachedGroups.isEmpty())){
 		cachedGroups = FreeCwareLoader.parseFreeCwares(context,params,TextFileCache.readCache(UserSession.getCourseId() + UserSession.getCacheKeySuffix()));
 	}
 	return cachedGroups;
  }

  @Override
  public Object load(Context context, RequestParams params, String response)
  {
    return loadCachedFreeCwares(context, params, response);
  }

  @Override
  public String getKey()
  {
    return QueryType.Query_FreeCware.name();
  }
}
