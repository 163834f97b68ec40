/*
 * Screen for composing a FAQ question, attaching a photo from the camera or the gallery, and
 * saving the question as a draft through QuestionDao. loadData reads the request type from the
 * intent and decides per type where the question comes from and whether the exam_listen
 * SharedPreferences survive a save. A draft replaces them from the intent's data bundle, while
 * reply and unknown types mark them for clearing on save. A chosen photo is decoded, shown on the
 * RecordToggleButton and copied as a JPEG into the app's files directory, and the question's
 * lastUpdate holds that path. Dialog buttons and clicks are handled by separate listener classes
 * that call back into the package-private methods here.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.faq.api.BitmapUtil;
import com.obdera.chinaacc.pad.faq.api.RecordToggleButton;
import com.obdera.chinaacc.pad.faq.dao.QuestionDao;
import com.obdera.chinaacc.pad.faq.model.FaqQuestion;
import com.obdera.frame.secure.SecureCodeUtil;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.widget.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FaqAskActivity extends BaseUiActivity {
	/** 1正常发问 2跟帖 3草稿箱 */
	public static int requestType;
	public static int TYPE_ASK = 1;
	public static int TYPE_REPLY = 2;
	public static int TYPE_DRAFT = 3;

	/**
	 * Static, so repeat-click timing is shared across instances.
	 */
	private static long lastClickTime = 0;
	private ImageButton photoButton;
	private Bitmap photo;
	private Cursor cursor;
	private Uri photoUri;
	TextView titleView;
	TextView contentView;
	FaqQuestion question;
	Button submitButton;
	RecordToggleButton recordToggle;
	private Button saveButton;
	private SharedPreferences prefs;
	protected ProgressDialog progressDialog;

	private boolean keepCache = true;
	private String userId;
	/**
	 * Formatted when the activity is constructed and replaced by the question's content for an ask
	 * request; it is written back into content on submit and save.
	 */
	private String timeStamp = DateUtil.format(new Date());
	private Map<String, String> prefsMap;
	@SuppressLint("HandlerLeak")
	private Handler handler = new AskResultHandler(this);

	/**
	 * 连续多次点击 所执行的代码
	 */
	public static boolean isDoubleClick() {
		// A click less than 400 ms after the last accepted click is a repeat and leaves
		// lastClickTime unchanged, so rapid taps are measured from the first accepted one. For
		// accepted clicks at t, then t+300 and t+700, the middle one is a repeat and the last is
		// 700 ms past t and is accepted. A zero or negative gap is accepted.
		long currentTime = System.currentTimeMillis();
		long timeD = currentTime - lastClickTime;
		boolean isDoubleClick = false;
		if (0 < timeD && timeD < 400) {
			isDoubleClick = true;
		} else {
			lastClickTime = currentTime;
		}
		return isDoubleClick;
	}

	/* 获取图片的回调处理 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored.
		if (resultCode == Activity.RESULT_OK) {
			handlePhotoResult(requestCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressWarnings("deprecation")
	private void handlePhotoResult(int requestCode, Intent data) {
		// Request code 2 is the gallery pick, whose URI comes in the result; for the camera,
		// request code 1, photoUri already holds the MediaStore entry from takePhoto.
		if (requestCode == 2) {
			if (data == null) {
				ToastUtil.show(this.activityContext, "选择图片文件出错");
				return;
			}
			photoUri = data.getData();
			if (photoUri == null) {
				ToastUtil.show(this.activityContext, "选择图片文件出错");
				return;
			}
		}

		InputStream is = null;
		try {
			is = getContentResolver().openInputStream(photoUri);
			// decodeStream returns null for data it cannot decode, which leads to the missing-file
			// toast below.
			photo = BitmapFactory.decodeStream(is);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			BitmapUtil.close(is);
		}
		if (photo != null) {
			Drawable photoBackgroud = BitmapUtil.bitmapToDrawable(photo);// 处理图片
			recordToggle.setBackgroundDrawable(photoBackgroud);
			recordToggle.setPlaying(true);
		} else {
			ToastUtil.show(this.activityContext, "设备上的文件不存在");
			return;
		}
		// 保存
		String imageName = newImageName();
		// The photo is written as a full-quality JPEG into private storage, named by the current
		// milliseconds, and lastUpdate points to that copy instead of the picker's URI.
		File file = new File(getFilesDir(), imageName);
		question.setLastUpdate(file.getPath());

		FileOutputStream os = null;
		try {
			os = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		photo.compress(Bitmap.CompressFormat.JPEG, 100, os);
		BitmapUtil.close(os);
	}

	/**
	 * Needs progressDialog from initData; hideProgress, unlike this, tolerates null.
	 */
	protected void showProgress(String text) {
		progressDialog.setTitle(text);
		progressDialog.show();
	}

	protected void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	// 选取相册相机
	protected void showPhotoDialog() {
		new AlertDialog.Builder(activityContext).setTitle("获取图片").setPositiveButton("拍照", new AskExitListener(this)).setNegativeButton("本地", new AskCancelListener(this)).create()
				.show();
	}

	protected void showImageDialog() {
		new AlertDialog.Builder(this.activityContext).setTitle("图片处理").setPositiveButton("放弃", new AskDiscardPhotoListener(this)).setNegativeButton("查看", new AskOpenTouchListener(this))
				.create().show();
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.faq_ask_layout);
	}

	@Override
	protected void initData() {
		userId = UserSession.getUserId();
		progressDialog = new ProgressDialog(activityContext);
	}

	@Override
	protected void initViews() {
		titleView = (TextView) findViewById(R.id.faq_from_title);
		contentView = (TextView) findViewById(R.id.faq_ask_content);
		photoButton = (ImageButton) findViewById(R.id.faq_ask_photo);
		recordToggle = new RecordToggleButton(photoButton);
		submitButton = (Button) findViewById(R.id.faq_ask_submit);
		saveButton = (Button) findViewById(R.id.faq_ask_save);
	}

	@Override
	protected void initListeners() {
		// 发送提交按钮
		submitButton.setOnClickListener(new AskSubmitClickListener(this));
		// 点击对话框
		recordToggle.setListener(new AskPermissionCallback(this));
		// 保存
		saveButton.setOnClickListener(new AskSubmitListener(this));
	}

	@Override
	protected void loadData() {
		Intent intent = getIntent();

		// 0 when the extra is absent, which falls to the last branch and clears the preferences on
		// save.
		requestType = intent.getIntExtra("type", 0);

		prefs = getSharedPreferences("exam_listen", Context.MODE_PRIVATE);
		if (requestType == TYPE_ASK) {
			question = (FaqQuestion) intent.getSerializableExtra("question");
			// An ask request needs a non-null question extra, since its content is read right
			// away.
			timeStamp = question.getContent();
			showQuestion();

			// Copies the stored preferences into prefsMap; the raw Map cast lets values of any
			// stored type in.
			Map<String, ?> all = prefs.getAll();
			// 有缓存并保留缓存
			if (all != null && all.size() > 0) {
				keepCache = true;
				prefsMap = new HashMap<String, String>();
				for (Map.Entry<String, ?> entry : all.entrySet()) {
					((Map) prefsMap).put(entry.getKey(), entry.getValue());
				}
			}
		} else if (requestType == TYPE_DRAFT) {
			question = (FaqQuestion) intent.getSerializableExtra("question");
			Bundle bundle = intent.getBundleExtra("data");
			// 草稿箱，强行更新preferences
			SharedPreferences.Editor editor = prefs.edit();
			editor.clear();
			prefsMap = new HashMap<String, String>();
			if (bundle != null) {
				Set<String> keys = bundle.keySet();
				for (String key : keys) {
					String value = bundle.getString(key);
					prefsMap.put(key, value);
					editor.putString(key, value);
				}
				editor.commit();
			}
		} else if (requestType == TYPE_REPLY) {
			keepCache = false;
			question = (FaqQuestion) intent.getSerializableExtra("question");
		} else {
			keepCache = false;
			question = (FaqQuestion) intent.getSerializableExtra("question");
		}

	}

	/**
	 * Fills the views from title and createTime. If lastUpdate holds an image path, the image is
	 * decoded downsampled, given corners of radius 20 and shown on the toggle.
	 */
	private void showQuestion() {
		titleView.setText(question.getTitle());
		contentView.setText(question.getCreateTime());

		if (question.getLastUpdate() != null) {
			photo = BitmapUtil.decodeSampledBitmap(question.getLastUpdate());
			photo = BitmapUtil.getRoundedCornerBitmap(photo, 20.0F);
			Drawable bk = BitmapUtil.bitmapToDrawable(photo);
			recordToggle.setBackgroundDrawable(bk);
			recordToggle.setPlaying(true);
		}
	}

	/**
	 * Writes timeStamp back into content. When a photo path is set, it also assembles a local map
	 * of origin, time and a secure code generated from a key string plus the current time.
	 */
	final void submitQuestion() {
		question.setContent(timeStamp);
		if (question.getLastUpdate() != null) {
			Map<String, String> params = new HashMap<String, String>();
			String time = DateUtil.format(new Date());
			params.put("origin", "FAQ");
			params.put("time", time);
			String securecode = SecureCodeUtil.generate("YOUR_SECURE_CODE_KEY" + time, 16);
			params.put("securecode", securecode);
		}
	}

	public void hideKeyboard(IBinder token) {
		// A null token does nothing; HIDE_NOT_ALWAYS leaves a keyboard that was forced open
		// showing.
		if (token != null) {
			InputMethodManager imm = (InputMethodManager) activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Each save re-encodes the current photo into a new file and points lastUpdate at it, so photo
	 * must be non-null whenever lastUpdate is set.
	 */
	final void saveQuestion() {
		if (question.getLastUpdate() != null) {
			String imageName = newImageName();
			File file = new File(getFilesDir(), imageName);
			question.setLastUpdate(file.getPath());
			FileOutputStream os = null;
			try {
				os = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			photo.compress(Bitmap.CompressFormat.JPEG, 100, os);
			BitmapUtil.close(os);
		}
		// 草稿箱
		if (!keepCache) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.clear();
			editor.commit();
		}
		question.setLikeCount(0);
		question.setContent(timeStamp);
		question.setTagName(userId);

		QuestionDao dao = new QuestionDao(this);
		dao.saveQuestion(question);

		ToastUtil.show(activityContext, R.string.faq_save_success);

		// The screen closes right after the success toast.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The bitmap is recycled here, and cursor is closed only when it was set.
		if (photo != null) {
			photo.recycle();
		}
		if (cursor != null) {
			cursor.close();
		}

	}

	private String newImageName() {
		return String.valueOf(System.currentTimeMillis()) + ".jpg";
	}

	@Override
	protected void release() {

	}

	/**
	 * An empty MediaStore row is inserted first so the camera writes its full-size output there.
	 * Its URI stays in photoUri for handlePhotoResult under request code 1.
	 */
	final void takePhoto() {
		// 调照相机应用
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		ContentValues values = new ContentValues();
		photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, 1);
	}

	final void pickPhoto() {
		// 调系统图库
		Intent intent = new Intent();
		// Request code 2 makes handlePhotoResult take the picked image's URI from the result
		// intent.
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 2);
	}

	final void fillQuestion(String text) {
		// A text of 20 or more characters is cut to its first 19, so 25 characters give 19 and 19
		// characters stay whole; createTime takes the content view's text.
		if (text.length() < 20) {
			question.setTitle(text);
		} else {
			question.setTitle(text.substring(0, 19));
		}
		question.setCreateTime(contentView.getText().toString());
	}

}
