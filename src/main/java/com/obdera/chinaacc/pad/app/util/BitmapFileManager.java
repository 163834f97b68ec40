/*
 * Stores bitmaps as files in the image loader's cache directory and reads them back, naming each
 * file by a hash of a key string such as an image URL. One shared instance serves all callers.
 * save writes JPEG and load decodes the file again, and both use getFile to map a key to its file.
 */
package com.obdera.chinaacc.pad.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 将图片保存到本机中
 */
public final class BitmapFileManager
{
  private static final BitmapFileManager instance = new BitmapFileManager();
  private int maxSize=100;
  private int quality=100;
  public static String TAG = "BitmapManager";

  private BitmapFileManager()
  {
    
  }
  /**
   * 单例模式,获取唯一 BitmapFileManager 实例
   */
  public static synchronized BitmapFileManager getInstance()
  {
    return instance;
  }
  public void save(String paramString, Bitmap paramBitmap, Context paramContext)
  {
    // A null bitmap is ignored. IO errors below are printed and swallowed, so the caller is never
    // told that a save failed.
    if (paramBitmap != null)
    try
    {
      File localFile = getFile(paramString, paramContext);
      
      FileOutputStream localFileOutputStream = new FileOutputStream(localFile);
      try
      {
        // Fixed JPEG quality 100. JPEG keeps no transparency, so a bitmap with alpha reloads as
        // opaque.
        paramBitmap.compress(Bitmap.CompressFormat.JPEG, 100, localFileOutputStream);
      }
      finally
      {
        // Closed in finally, so the stream is released even when compress throws.
        localFileOutputStream.close();
      }
      return;
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
    
      localFileNotFoundException.printStackTrace();
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
  }

  public Bitmap load(String paramString, Context paramContext)
  {
    File localFile = getFile(paramString, paramContext);
    // Returns null when the file is absent. BitmapFactory.decodeFile also returns null when the
    // file cannot be decoded.
    if (localFile.exists())
      return BitmapFactory.decodeFile(localFile.toString());
    return null;
  }

  public File getFile(String paramString, Context paramContext)
  {
    // All null or empty keys share the single file "default.jpg".
    if (TextUtils.isEmpty(paramString))
      paramString = "default.jpg";
    File localFile = com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(paramContext);
    // The name is derived from the key's hash code, so the same URL always maps to the same file
    // on every call.
    return new File(localFile, new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator().generate(paramString));
  }
}
