/*
 * Volley success callback for the avatar download started by ImageLoader.display. A non-null
 * bitmap is shown in the view, written to the file cache under the URL, and put into the memory
 * cache under the user id plus the URL. That is the same key display checks first next time.
 */
package com.obdera.chinaacc.pad.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.Response;
import com.obdera.chinaacc.pad.app.session.UserSession;

final class BitmapResponseListener
		implements Response.Listener<Bitmap> {
	final ImageView view;
	final String url;
	final Context context;

	BitmapResponseListener(ImageView paramImageView, String paramString,
			Context paramContext) {
		this.view = paramImageView;
		this.url = paramString;
		this.context = paramContext;
	}

	@Override
	public void onResponse(Bitmap paramBitmap) {
		if (paramBitmap != null) {
			Log.d("ImageUtil", "get from Net");
			ImageLoader.setBitmapSafe(view ,paramBitmap);
			BitmapFileManager.getInstance().save(this.url, paramBitmap,
					this.context);
			// Trimmed before the put, so when the cache is over ten entries it is emptied and then
			// holds just this new bitmap.
			ImageLoader.trimMemoryCache();
			ImageLoader.memoryCache.put(UserSession.getUid() + this.url, paramBitmap);
		}
	}
}
