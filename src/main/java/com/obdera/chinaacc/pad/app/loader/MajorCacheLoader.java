/*
 * Returns the majors stored in MajorDb and ignores the params and response. Because its key is
 * Query_Major, MajorLoader looks it up through LoaderRegistry when a server response yields no
 * majors.
 */
package com.obdera.chinaacc.pad.app.loader;

import android.content.Context;

import com.obdera.chinaacc.pad.app.db.MajorDb;
import com.obdera.chinaacc.pad.app.model.Chapter;
import com.obdera.chinaacc.pad.app.request.QueryType;
import com.obdera.frame.loader.DataLoader;
import com.obdera.frame.request.RequestParams;

import java.util.List;

public class MajorCacheLoader
  implements DataLoader
{
  public List<Chapter> loadCachedMajors(Context context, RequestParams params, String response)
  {
    return MajorDb.loadMajors();
  }

  @Override
  public Object load(Context context, RequestParams params, String response)
  {
    return loadCachedMajors(context, params, response);
  }

  @Override
  public String getKey()
  {
    return QueryType.Query_Major.name();
  }
}
