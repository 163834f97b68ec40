/*
 * Writes and reads UTF-8 text files in the app's internal files directory. writeCache and
 * readCache turn a key into a per-user file name and folder, then call writeFile and readFile.
 * Writes are serialized by one static lock, but reads do not take it. Failures are printed and
 * swallowed: a failed write leaves nothing behind, and a failed read returns an empty string.
 */
package com.obdera.chinaacc.pad.app.util;

import android.text.TextUtils;

import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.locks.ReentrantLock;

public class TextFileCache
{
  public static String TEXT_SUFFIX = ".txt";
  private static final ReentrantLock lock = new ReentrantLock();

  private static String getCacheRoot()
  {
    // Built from the files-directory path, the configured app name, and the user id followed by
    // "_cache_suffix". It is recomputed on every call, so it follows whichever user is logged in.
    return getFilesDirPath() + getAppPath(new StringBuilder(String.valueOf(UserSession.getUid())).append("_cache_suffix").toString());
  }

  public static String getAppPath(String paramString)
  {
    // Falls back to "sampleapp" when the "appname" property is not set.
    String str = ConfigManager.getInstance().getProperties().getProperty("appname", "sampleapp");
    return str + "/" + paramString;
  }

  public static String getFilesDirPath()
  {
    return BaseApplication.getInstance().getFilesDir().getAbsolutePath();
  }

  private static String getUserPath(String paramString)
  {
    // Prefixes the user id, e.g. uid "7" and writeCache key "notes" give the file "7notes.txt".
    return UserSession.getUid() + paramString;
  }

  public static void writeCache(String paramString1, String paramString2)
  {
    writeFile(getUserPath(paramString1 + TEXT_SUFFIX), getCacheRoot(), paramString2);
  }

  /**
   * 在目录 paramString2 下以 utf-8 写入文件 paramString1，已有文件先删除
   */
  public static void writeFile(String paramString1, String paramString2, String paramString3)
  {
    // Null or empty content returns without writing, so an existing file keeps its old text; a
    // cache entry cannot be cleared by writing "".
    if (TextUtils.isEmpty(paramString3))
      return;
    OutputStream localOutputStream = null;
    // Taken before the try and released in finally, so the lock is freed even if a write fails.
    // readFile does not take this lock.
    lock.lock();
    try
    {
      File localFile1 = new File(paramString2);
      if (!localFile1.exists())
        localFile1.mkdirs();
      // Checked again after mkdirs, so if the folder cannot be created the write is skipped
      // without an error.
      if (localFile1.exists())
      {
        File localFile2 = new File(localFile1, paramString1);
        if (localFile2.exists())
          localFile2.delete();
        localOutputStream = new FileOutputStream(localFile2);
        localOutputStream.write(paramString3.getBytes("utf-8"));
        localOutputStream.flush();
      }
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      localFileNotFoundException.printStackTrace();
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      localUnsupportedEncodingException.printStackTrace();
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      // Close errors are ignored so that the unlock below always runs.
      if (localOutputStream != null)
      {
        try
        {
          localOutputStream.close();
        }
        catch (Exception localException)
        {
        }
      }
      lock.unlock();
    }
  }

  /**
   * 读取目录 paramString2 下的文件 paramString1，失败或不存在时返回空串
   */
  public static String readFile(String paramString1, String paramString2)
  {
    File localFile1 = new File(paramString2);
    File localFile2 = new File(localFile1, paramString1);
    // A missing file returns "", the same as an empty file or a failed read.
    if (!localFile2.exists())
      return "";
    InputStream localInputStream = null;
    try
    {
      // All chunks are collected before decoding, so a multibyte UTF-8 character split across two
      // 1024-byte reads still decodes correctly.
      byte[] arrayOfByte = new byte[1024];
      localInputStream = new FileInputStream(localFile2);
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      while (true)
      {
        int i = localInputStream.read(arrayOfByte);
        if (i == -1)
          break;
        localByteArrayOutputStream.write(arrayOfByte, 0, i);
      }
      return new String(localByteArrayOutputStream.toByteArray(), "utf-8");
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      localFileNotFoundException.printStackTrace();
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      if (localInputStream != null)
      {
        try
        {
          localInputStream.close();
        }
        catch (Exception localException)
        {
        }
      }
    }
    return "";
  }

  public static String readCache(String paramString)
  {
    // Uses the same naming as writeCache, so a key written by a user reads back only while that
    // same user is logged in.
    return readFile(getUserPath(paramString + TEXT_SUFFIX), getCacheRoot());
  }
}
