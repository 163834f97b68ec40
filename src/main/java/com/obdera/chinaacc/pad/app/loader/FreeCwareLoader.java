/*
 * Parses the free-courseware JSON into CourseWare items, saves each item to CwareDb, and returns
 * them grouped. loadFreeCwares handles live responses: it caches the raw text to a file and
 * prefers the latest-year groups from the database over its own parse. parseFreeCwares does the
 * same parsing without writing the file and always returns its own grouping;
 * FreeCwareFallbackLoader uses it to replay the cached text. groupKeys and the item list are built
 * together and handed to CwareParser.groupByKey, which pairs each key with its items.
 */
package com.obdera.chinaacc.pad.app.loader;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.obdera.chinaacc.pad.app.util.TextFileCache;
import com.obdera.chinaacc.pad.app.db.CwareDb;
import com.obdera.chinaacc.pad.app.model.CwareGroup;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.request.ApiType;
import com.obdera.chinaacc.pad.course.entity.CourseWare;
import com.obdera.frame.loader.DataLoader;
import com.obdera.frame.request.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FreeCwareLoader
  implements DataLoader
{
  /**
   * An empty response skips parsing, but the database is still read for the session's course. This
   * means an offline call can still return stored groups.
   */
  public List<CwareGroup> loadFreeCwares(Context context, RequestParams params, String response)
  {
    Map<String, String> groupKeys = new HashMap<String, String>();
    List<CourseWare> mLoadCourseWareList = new ArrayList<CourseWare>();
    String courseId = UserSession.getCourseId();
    try
    {
      if (!TextUtils.isEmpty(response))
      {
        JSONObject responseJson = new JSONObject(response);
        // A courseID in the response overrides the session's course, so items are saved and read
        // back under the id the server names. A present but empty courseID falls back to the
        // session value on the next check.
        if (responseJson.has("courseID"))
          courseId = responseJson.optString("courseID");
        if (TextUtils.isEmpty(courseId))
          courseId = UserSession.getCourseId();
        // Only code "1" is cached and parsed. Any other code leaves the list empty, so the result
        // comes from the database or is an empty grouping.
        if ("1".equals(responseJson.getString("code")))
        {
          // 缓存原始响应，供无数据时重新解析
          TextFileCache.writeCache(courseId + UserSession.getCacheKeySuffix(), response);
          JSONArray cwareArray = responseJson.getJSONArray("cwList");
          int count = cwareArray.length();
          if (count > 0)
          {
            for (int n = 0; n < count; n++)
            {
              CourseWare courseWare = new CourseWare();
              JSONObject cwareJson = cwareArray.getJSONObject(n);
              // getString throws when a key is missing. That jumps to the outer catch and ends the
              // loop, but items already parsed stay in the list and in the database.
              String cwId = cwareJson.getString("cwID");
              courseWare.setYearName(cwareJson.getString("cYearName"));
              courseWare.setCwId(cwId);
              courseWare.setCwareClassName(cwareJson.getString("cwareClassName"));
              courseWare.setCwareClassId(cwareJson.getString("cwareClassID"));
              courseWare.setCwareId(cwareJson.getString("cwareID"));
              if (cwareJson.has("boardID"))
                courseWare.setBoardId(cwareJson.getString("boardID"));
              String cwareName = cwareJson.optString("cwareName", "");
              try
              {
                // Html.fromHtml turns tags and entities in the name into plain text. If that
                // fails, the raw name is kept.
                cwareName = Html.fromHtml(cwareName).toString().trim();
              }
              catch (Exception e)
              {
                e.printStackTrace();
              }
              courseWare.setCwareName(cwareName);
              courseWare.setCwareImg(cwareJson.getString("cwareImg"));
              courseWare.setCwareUrl(cwareJson.getString("cwareUrl"));
              courseWare.setMobileTitle(cwareJson.getString("cwareMobileTitle"));
              courseWare.setMobileCourseOpen(cwareJson.getString("mobileCourseOpen"));
              String teacherName = cwareJson.getString("teacherName");
              // A missing or blank teacher name is replaced with a fixed display name, so every
              // item shows a teacher.
              if (TextUtils.isEmpty(teacherName))
                teacherName = "网校名师";
              courseWare.setTeacherName(teacherName);
              String groupKey = courseWare.getGroupKey();
              // The map is used as a set of distinct group keys. Keys that are empty or the
              // literal text "null" are left out, so such items get no group key.
              if ((!TextUtils.isEmpty(groupKey)) && (!"null".equals(groupKey)) && (!groupKeys.containsKey(groupKey)))
                groupKeys.put(groupKey, groupKey);
              mLoadCourseWareList.add(courseWare);
              // Each item is saved as it is parsed. The database read at the end then sees this
              // response's items as well as older ones.
              CwareDb.saveCware(courseId, courseWare);
              CwareDb.saveCwareDetail(courseWare);
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // The database result wins whenever it is not empty, even if this response added new items.
    // Those items are still included because they were saved above.
    List<CwareGroup> groups = CwareDb.loadLatestYearGroup(courseId);
    // 数据库无数据时按解析结果分组
    return (groups == null) || (groups.isEmpty()) ? CwareParser.groupByKey(groupKeys, mLoadCourseWareList) : groups;
  }

  @Override
  public Object load(Context context, RequestParams params, String response)
  {
    return loadFreeCwares(context, params, response);
  }

  @Override
  public String getKey()
  {
    return ApiType.Free_Cware.name();
  }

  // 只解析并保存，不写缓存文件
  public static List<CwareGroup> parseFreeCwares(Context context, RequestParams params, String response)
  {
    Map<String, String> groupKeys = new HashMap<String, String>();
    List<CourseWare> mLoadCourseWareList = new ArrayList<CourseWare>();
    String courseId = UserSession.getCourseId();
    try
    {
      if (!TextUtils.isEmpty(response))
      {
        JSONObject responseJson = new JSONObject(response);
        if (responseJson.has("courseID"))
          courseId = responseJson.optString("courseID");
        // Unlike loadFreeCwares, courseId itself can stay empty here. Only the id used for saving
        // falls back to the session's course.
        String saveCourseId = TextUtils.isEmpty(courseId) ? UserSession.getCourseId() : courseId;
        if ("1".equals(responseJson.getString("code")))
        {
          JSONArray cwareArray = responseJson.getJSONArray("cwList");
          int count = cwareArray.length();
          if (count > 0)
          {
            for (int n = 0; n < count; n++)
            {
              CourseWare courseWare = new CourseWare();
              JSONObject cwareJson = cwareArray.getJSONObject(n);
              String cwId = cwareJson.getString("cwID");
              courseWare.setYearName(cwareJson.getString("cYearName"));
              courseWare.setCwId(cwId);
              courseWare.setCwareClassName(cwareJson.getString("cwareClassName"));
              courseWare.setCwareClassId(cwareJson.getString("cwareClassID"));
              courseWare.setCwareId(cwareJson.getString("cwareID"));
              if (cwareJson.has("boardID"))
                courseWare.setBoardId(cwareJson.getString("boardID"));
              String cwareName = cwareJson.optString("cwareName", "");
              try
              {
                cwareName = Html.fromHtml(cwareName).toString().trim();
              }
              catch (Exception e)
              {
                e.printStackTrace();
              }
              courseWare.setCwareName(cwareName);
              courseWare.setCwareImg(cwareJson.getString("cwareImg"));
              courseWare.setCwareUrl(cwareJson.getString("cwareUrl"));
              courseWare.setMobileTitle(cwareJson.getString("cwareMobileTitle"));
              courseWare.setMobileCourseOpen(cwareJson.getString("mobileCourseOpen"));
              String teacherName = cwareJson.getString("teacherName");
              if (TextUtils.isEmpty(teacherName))
                teacherName = "网校名师";
              courseWare.setTeacherName(teacherName);
              String groupKey = courseWare.getGroupKey();
              if ((!TextUtils.isEmpty(groupKey)) && (!"null".equals(groupKey)) && (!groupKeys.containsKey(groupKey)))
                groupKeys.put(groupKey, groupKey);
              mLoadCourseWareList.add(courseWare);
              CwareDb.saveCware(saveCourseId, courseWare);
              CwareDb.saveCwareDetail(courseWare);
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Always returns the parsed grouping and never reads the database. An empty or failed parse
    // gives whatever groupByKey makes of an empty map and list.
    return CwareParser.groupByKey(groupKeys, mLoadCourseWareList);
  }

}
