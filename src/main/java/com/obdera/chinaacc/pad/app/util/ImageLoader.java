/*
 * Shows the current user's avatar in an ImageView, trying three sources in order. It checks a
 * static memory cache keyed by user id plus avatar URL, then BitmapFileManager's file cache, then
 * a Volley download handled by BitmapResponseListener. A default head image is set first, so the
 * view shows something until one of the sources succeeds. BitmapResponseListener writes to the
 * same memory cache, which is emptied completely whenever it grows past ten entries.
 */
package com.obdera.chinaacc.pad.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageRequest;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.util.NetworkUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 从网络加载图片
 */
public abstract class ImageLoader {
	/**
	 * 内存中保存图片
	 */
	static Map<String, Bitmap> memoryCache = new LinkedHashMap();

	/**
	 * 从网络加载图片，并显示在ImageView中
	 * 
	 * @param context
	 *            上下文参数
	 * @param view
	 *            ImageView控件
	 */
	public static void display(Context context, ImageView view) {
		try {
			// The placeholder is set on every call, even when a cached bitmap replaces it a moment
			// later.
			setBitmapSafe(view,BitmapFactory.decodeResource(context.getResources(),
					R.drawable.headsculpture));
			Bitmap bitmap;
			String uid = UserSession.getUid();
			String urlStr = AppSettings.getInstance().getAvatarUrl(uid);
			Log.d("ImageUtil", "url=" + urlStr);
			// The key joins the user id and the URL, e.g. uid "42" and URL "u" give "42u", so each
			// user's entry is kept separate.
			bitmap = (Bitmap) memoryCache.get(UserSession.getUid() + urlStr);
			if (bitmap == null) {
				// With an empty URL the file and network lookups are skipped, and the placeholder
				// stays.
				if (!TextUtils.isEmpty(urlStr)) {
					bitmap = null;
					try {
						bitmap = BitmapFileManager.getInstance().load(urlStr,
								context);

					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						bitmap = null;
					}
					if (bitmap != null) {
						Log.d("ImageUtil", "get from file cache");
						setBitmapSafe(view,bitmap);
						trimMemoryCache();
						memoryCache.put(UserSession.getUid() + urlStr, bitmap);
					} else if (NetworkUtil.isNetworkAvailable(context)) {
						// A download happens only when the network is up and the URL starts with
						// "http". Max width and height 0 mean Volley does no scaling, and RGB_565
						// uses two bytes per pixel.
						if (urlStr.startsWith("http")) {
							BaseApplication.getInstance().addToRequestQueue(
									new ImageRequest(urlStr, new BitmapResponseListener(
											view, urlStr, context), 0, 0,
											Bitmap.Config.RGB_565,
											new ImageErrorListener()));
						}
					}
				}
			} else {
				Log.d("ImageUtil", "get from memory cache");
				setBitmapSafe(view,bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	static void trimMemoryCache() {
		// Trace: at 10 entries the trim does nothing and the put makes 11. The next trim sees 11
		// and clears everything, so the cache peaks at 11 entries.
		if (memoryCache.size() > 10)
			clearMemoryCache();
	}
	static void setBitmapSafe(ImageView view,Bitmap bitmap){
		// An out-of-memory error while setting the bitmap is swallowed, and the view keeps
		// whatever image it already had.
		try {
			view.setImageBitmap(bitmap);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清空内存bitmap
	 */
	public static void clearMemoryCache() {
		memoryCache.clear();
	}
}
