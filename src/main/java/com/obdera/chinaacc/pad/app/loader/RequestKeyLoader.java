/*
 * Stores the response of the key request as a text file and reads code, privateKey and longtime
 * from it into ContentValues.
 */
package com.obdera.chinaacc.pad.app.loader;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.obdera.chinaacc.pad.app.util.TextFileCache;
import com.obdera.chinaacc.pad.app.request.ApiType;
import com.obdera.frame.loader.DataLoader;
import com.obdera.frame.request.RequestParams;

import org.json.JSONObject;

public class RequestKeyLoader
  implements DataLoader
{
  /**
   * The file name is this prefix plus TextFileCache.TEXT_SUFFIX. The same prefix also names the
   * app folder the file is written under.
   */
  public static String privateKeyPrefix = "private_key";
  public static String userPrivateKeyName = privateKeyPrefix + TextFileCache.TEXT_SUFFIX;

  public ContentValues saveRequestKey(Context context, RequestParams params, String response)
  {
    // An empty response writes nothing and returns null. parseRequestKey, by contrast, returns
    // empty values for empty input.
    ContentValues values = null;
    if (!TextUtils.isEmpty(response))
    {
      // The raw text is written before parsing, so even an unparsable response replaces the stored
      // file.
      TextFileCache.writeFile(userPrivateKeyName, TextFileCache.getFilesDirPath() + TextFileCache.getAppPath(privateKeyPrefix), response);
      values = parseRequestKey(response);
    }
    return values;
  }

  public static ContentValues parseRequestKey(String response)
  {
    ContentValues values = new ContentValues();
    if (!TextUtils.isEmpty(response))
    {
      try
      {
        JSONObject json = new JSONObject(response);
        // For code "1", all three fields are copied. For any other code, only code is stored. JSON
        // that cannot be parsed gives empty values.
        if ("1".equals(json.optString("code")))
        {
          values.put("code", json.optString("code"));
          values.put("privateKey", json.optString("privateKey"));
          values.put("longtime", json.optString("longtime"));
        }
        values.put("code", json.optString("code"));
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return values;
  }

  @Override
  public Object load(Context context, RequestParams params, String response)
  {
    return saveRequestKey(context, params, response);
  }

  @Override
  public String getKey()
  {
    return ApiType.REQUEST_KEY.name();
  }
}
