package com.obdera.chinaacc.pad.faq.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.b.a.b.c_2;
import com.b.a.b.e_2;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.faq.image.ImageHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Shows one image full screen. The "from" extra picks the source: "QuestionAdapter" loads "path"
 * through the image loader, and "FaqNewAskActivity" decodes it as a local file. Any other value
 * shows nothing.
 */
public class TouchActivity extends Activity {
	private ImageView imageView;
	private ImageLoadingCallback loadListener;

	private e_2 imageLoader;
	private Bitmap bitmap;
	private c_2 options;
	private Button backButton;
	/**
	 * Static, so it is shared by all instances. onDestroy cleans up whichever holder was created
	 * last.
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
		imageLoader = e_2.a();
		options = new c_2.a_2()
				.c(R.drawable.faq_loading).b().c()
				.a(Bitmap.Config.ARGB_8888).a().d();
		loadListener = new ImageLoadingCallback();
	}

	private void loadImage() {
		String from = getIntent().getStringExtra("from");
		if (from != null) {
			if (from.equals("QuestionAdapter")) {
				String path = getIntent().getStringExtra("path");
				try {
					imageLoader.a(path,imageView, options, loadListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (from.equals("FaqNewAskActivity")) {
				String path = getIntent().getStringExtra("path");
				try {
					// If the file is missing, bitmap stays null and the view is set to no image.
					bitmap = BitmapFactory.decodeStream(new FileInputStream(
							new File(path)));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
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
		// Only the locally decoded bitmap is recycled here. Images from the loader are not.
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	public class ImageLoadingCallback extends
			com.b.a.b.a.i {

		@Override
		public void a(String uri, View view,
				Bitmap loadedImage) {
			// A null image leaves the loading placeholder in place.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				imageView.setImageBitmap(loadedImage);
				currentHolder = new ImageHolder(imageView);
			}
		}

	}
}
