/*
 * Shows one image full screen, chosen by the from extra. "QuestionAdapter" loads the path through
 * Universal Image Loader, while "FaqNewAskActivity" decodes a local file at that path; any other
 * or missing value shows nothing. The static currentHolder wraps whichever ImageView last received
 * an image and is cleaned up in onDestroy, along with the locally decoded bitmap.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.faq.api.BitmapUtil;
import com.obdera.chinaacc.pad.faq.image.ImageHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class TouchActivity extends Activity {
	private ImageView imageView;
	private ImageLoadingCallback loadListener;

	private ImageLoader imageLoader;
	private Bitmap bitmap;
	private DisplayImageOptions options;
	private Button backButton;
	/**
	 * Static, so it outlives this activity and is shared by all instances. Each new image replaces
	 * it without cleaning up the previous holder.
	 */
	private static ImageHolder currentHolder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq_scale);
		imageView = (ImageView) findViewById(R.id.imag);
		backButton = (Button) findViewById(R.id.faq_back_btn);
		backButton.setOnClickListener(new CloseClickListener(this));
		initImageLoader();
		loadImage();
	}

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		// Failed loads show faq_loading. Results are cached in memory and on disk, and the view is
		// cleared before each load.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.faq_loading).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888).resetViewBeforeLoading(true).build();
		loadListener = new ImageLoadingCallback();
	}

	private void loadImage() {
		String from = getIntent().getStringExtra("from");
		if (from != null) {
			if (from.equals("QuestionAdapter")) {
				String path = getIntent().getStringExtra("path");
				try {
					imageLoader.displayImage(path,imageView, options, loadListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (from.equals("FaqNewAskActivity")) {
				String path = getIntent().getStringExtra("path");
				FileInputStream in = null;
				try {
					in = new FileInputStream(new File(path));
					// If the file is missing, bitmap stays null and the view is set to no image.
					// The stream is closed in finally whether or not decoding worked.
					bitmap = BitmapFactory.decodeStream(in);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					BitmapUtil.close(in);
				}
				imageView.setImageBitmap(bitmap);
				currentHolder = new ImageHolder(imageView);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (currentHolder != null) {
			currentHolder.cleanup();
		}
		// Only a bitmap decoded from a local file is recycled; images from the loader are never
		// assigned to this field.
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	public class ImageLoadingCallback extends
			SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String uri, View view,
				Bitmap loadedImage) {
			// A null result leaves the view and the holder unchanged.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				imageView.setImageBitmap(loadedImage);
				currentHolder = new ImageHolder(imageView);
			}
		}

	}
}
