/*
 * Screen for writing a new question or a follow-up question, with optional text, one picture and
 * one voice recording. The launch intent's integer "type" picks which extras are read into a
 * FaqQuestion and into the extra parameter map. Long-pressing the record button starts a
 * VoiceRecorder, a CountdownThread and a volume dialog. Once a recording is kept, clicking the
 * same button plays or stops it through a MediaPlayer. On submit, the title and fields are filled
 * in, a progress dialog is shown, and one of three upload tasks is started that reports to
 * submitResultHandler. Dialog buttons, network responses and media events are handled by small
 * helper classes that are given this activity.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.faq.api.BitmapUtil;
import com.obdera.chinaacc.pad.faq.api.FaqApi;
import com.obdera.chinaacc.pad.faq.api.FaqRequestBuilder;
import com.obdera.chinaacc.pad.faq.api.SiteConfig;
import com.obdera.chinaacc.pad.faq.api.VoiceRecorder;
import com.obdera.chinaacc.pad.faq.model.FaqQuestion;
import com.obdera.chinaacc.pad.faq.model.FaqTeacher;
import com.obdera.chinaacc.pad.faq.request.ImageUploadTask;
import com.obdera.chinaacc.pad.faq.request.QuestionPostTask;
import com.obdera.chinaacc.pad.faq.request.VoiceUploadTask;
import com.obdera.chinaacc.pad.faq.view.CustomAlertDialog;
import com.obdera.chinaacc.pad.faq.view.CustomToast;
import com.obdera.chinaacc.pad.faq.view.DraftDialog;
import com.obdera.chinaacc.pad.faq.view.LoadingDialog;
import com.obdera.chinaacc.pad.faq.widget.DataCallback;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.util.StorageUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.widget.ToastUtil;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 提问和追问界面
 */
public class FaqNewAskActivity extends BaseUiActivity implements View.OnLongClickListener {
	/**
	 * Values held in recordState: stopRecording sets STATE_STOPPED on a normal stop and falls back
	 * to STATE_IDLE when the clip is too short. startRecording and togglePlayback both refuse to
	 * act while the state is STATE_RECORDING.
	 */
	private static int STATE_STOPPED = 2;// 是否停止
	private static int STATE_IDLE = 0;// 默认录音状态
	static int STATE_RECORDING = 1;// 正在录音
	/**
	 * stopRecording throws away a recording whose recordSeconds is below this value, so a count of
	 * 1 is discarded and a count of 2 is kept.
	 */
	private static int minRecordSeconds = 2;// 最短录音秒数
	static int maxRecordSeconds = 60;//最长录音时间60S
	/**
	 * Request codes for startActivityForResult. onActivityResult only tests for REQUEST, so any
	 * other successful result is read through the imageUri that openCamera stored.
	 */
	private static final int TAKE_PICTURE = 1;// 打开相机
	private static final int REQUEST = 2;// 相册

	EditText contentEdit;// 问题内容
	FaqQuestion question;
	private Uri imageUri;// 图片的Uri
	private FaqTeacher chapter;// 章节
	private Bitmap bitmap;// 处理图片的
	private String imagePath;// 图片存储路径
	private String audioPath;// 音频存储路径
	private String questionContent;// 问题内容
	private String questionCode;// 提问的code
	private String siteCourseId;// 网站的课程id
	private String questionAudioUrl;
	private String questionImageUrl;
	private String questionSource;
	private String questionId;// 问题
	private String chapterId; // 章
	private String questionTitle;// 问题标题
	private String questionTime;// 问题的创建时间
	private String questionVoicePath;// 音频路径
	private HashMap<String, String> extraMap;
	/**
	 * Static, so its value is shared by every instance of this screen. It is passed as-is to the
	 * upload tasks.
	 */
	public static int questionType;// 问题类型，由启动的Intent中的type传入
	private TextView titleText;// 标题
	private LinearLayout localPicButton;// 本地选择图片
	private LinearLayout cameraButton;// 相机获取图片
	LinearLayout recordButton;// 录音
	boolean recordFinished = false;// 录音是否结束
	boolean playing = false;// 是否在播放录音
	boolean hasImage;
	ImageView displayImage;
	RelativeLayout displayLayout;

	/**
	 * Static recording state is shared across instances and is not tied to one activity object.
	 * stopRecording resets volume to 0 after stopping the recorder.
	 */
	static int recordSeconds = 0;// 录音的秒数
	static double volume = 0;// 录音的声音的大小
	static int recordState = 0;// 录音的状态
	DraftDialog saveDialog;
	private Dialog recordDialog;
	private TextView submitButton;
	ImageView voiceButtonIcon;// 播放图片
	TextView voiceButtonText;// 播放时间
	MediaPlayer mediaPlayer;// 播放录音的对象
	VoiceRecorder recorder;// 录音的对象
	private ImageView dialogImage;// 录音时，对话框的音量图片
	private ImageView imageDeleteButton;
	ImageView voiceDeleteButton;
	private TextView recordTimeText;
	/**
	 * Set by showProgress and cleared to null by dismissProgress, so calling dismissProgress a
	 * second time does nothing.
	 */
	private com.obdera.chinaacc.pad.faq.view.LoadingDialog progressDialog;
	String createTimeValue;// 创建时间
	/**
	 * Only type 3 fills this, and it is then the same map object as extraMap.
	 */
	private HashMap<String, String> resultMap;
	private AnimationDrawable playAnimation;
	@SuppressLint("HandlerLeak")
	Handler submitResultHandler;
	DialogCallback dialogCallback;
	@SuppressLint("HandlerLeak")
	Handler playHandler;
	/**
	 * fetchData replaces this with a VoiceVisibilityCallback, but only when the network is
	 * available.
	 */
	DataCallback<String> resultCallback;// 回调接口
	private FaqRequestBuilder requestBuilder;// 传入参数的构建类
	FaqApi paramBuilder;// 参数构造类

	public void setResultCallback(DataCallback<String> callback) {
		this.resultCallback = callback;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	/**
	 * The handlers and callbacks are built here, so each one already holds this activity before
	 * any lifecycle method runs. createTimeValue records the moment the activity object was
	 * constructed.
	 */
	public FaqNewAskActivity() {
		super();
		this.createTimeValue = DateUtil.format(new Date());
		this.submitResultHandler = new FaqNewAskHandler(this);
		this.dialogCallback = new AskActivityCallback(this);
		this.playHandler = new AskMessageHandler(this);
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.faq_new_ask1_activity);
	}

	@Override
	protected void initHelpers() {
		// 实例化请求构造器
		requestBuilder = new FaqRequestBuilder(this);
		paramBuilder = new FaqApi();
	}

	@Override
	protected void findViews() {
		submitButton = (TextView) findViewById(R.id.tv_submit);
		titleText = (TextView) findViewById(R.id.faq_ask_title);
		contentEdit = (EditText) findViewById(R.id.faq_ask_content);
		localPicButton = (LinearLayout) findViewById(R.id.faq_local_pic_button);
		cameraButton = (LinearLayout) findViewById(R.id.faq_camera_button);
		recordButton = (LinearLayout) findViewById(R.id.faq_pressed_record);// 录音按钮

		displayImage = (ImageView) findViewById(R.id.iv_display_image);
		displayLayout = (RelativeLayout) findViewById(R.id.fl_display_layout);

		imageDeleteButton = (ImageView) findViewById(R.id.iv_image_delete);
		voiceDeleteButton = (ImageView) findViewById(R.id.iv_voice_delete);
		voiceButtonIcon = (ImageView) findViewById(R.id.iv_voice_btnicon);
		voiceButtonText = (TextView) findViewById(R.id.tv_voice_btntext);
	}

	/**
	 * 查看自动审核提醒文字接口
	 */

	final void requestAuditWarning(String siteCourseID) {
		if (NetworkUtil.isNetworkAvailable(context)) {

			// The full address is the "examapi" property with the "FAQ_GET_AUDIT_WARNING" property
			// appended directly, with no separator added. buildUrl then attaches the parameters
			// built for the given site course id.
			String url = ConfigManager.getInstance().getProperties().getProperty("examapi")
					+ ConfigManager.getInstance().getProperties().getProperty("FAQ_GET_AUDIT_WARNING");

			String requsturl = StringUtil.buildUrl(url, requestBuilder.buildAuditWarningParams(siteCourseID));

			// Each call adds the request to the shared application queue. When offline, no request
			// is made and only a toast is shown.
			com.android.volley.toolbox.StringRequest auditWarningRequest = new com.android.volley.toolbox.StringRequest(requsturl,
					new AnswerTimeResponseListener(this), new AnswerTimeErrorListener(
							this));
			BaseApplication.getInstance().addToRequestQueue(auditWarningRequest);

		} else {
			ToastUtil.show(context, "请连接网络");
		}
	};

	// 读取Intent中的数据并给控件赋值
	private void readIntentData() {
		// getIntExtra falls back to 0, so an intent that has no "type" extra is handled by the
		// type 0 branch.
		Intent intent = getIntent();
		questionType = intent.getIntExtra("type", 0);
		if (questionType == 0) {
			// Type 0 takes the code, title, question and chapter from extras, sends no extra map,
			// and uses source "1".
			questionCode = intent.getStringExtra("code");
			questionTitle = intent.getStringExtra("faqTitle");
			titleText.setText(questionTitle);
			question = (FaqQuestion) intent.getSerializableExtra("question");

			chapter = (FaqTeacher) intent.getSerializableExtra("chapterInput");
			questionTime = question.getCreateTime();
			questionContent = question.getContent();
			extraMap = null;
			questionSource = "1";
		} else if (questionType == 1) {
		} else if (questionType == 2) {
			// Type 2 builds the title from the session's course name plus the paper name, for
			// example "Tax Paper2", and uses source "0".
			question = (FaqQuestion) intent.getSerializableExtra("question");
			intent.getStringExtra("qNoName");
			String qpaperno = intent.getStringExtra("QNoPaperName");

			questionTitle = UserSession.getCourseName() + " " + qpaperno;
			titleText.setText(questionTitle);

			questionTime = question.getCreateTime();

			questionContent = question.getContent();
			// Type 2 carries this map (type 3 builds its own). submitQuestion later writes content
			// and title into it.
			extraMap = (HashMap<String, String>) intent.getSerializableExtra("maps");// 提问的附加参数
			questionSource = "0";
		} else if (questionType == 4) {
			// Type 4 copies the id, chapter, media URLs, time, source, voice path and content of
			// an existing question into fields.
			question = (FaqQuestion) intent.getSerializableExtra("question");
			// 读取已有问题的信息,设置title
			if (question != null) {
				questionId = question.getQuestionId();
				chapterId = question.getChapterId();
				questionAudioUrl = question.getAudioUrl();
				questionImageUrl = question.getImageUrl();
				questionTime = question.getCreateTime();
				questionSource = question.getSource();
				questionVoicePath = question.getVoicePath();
				questionContent = question.getContent();
			}
			questionTitle = question.getTitle();
			titleText.setText(question.getTitle());
		} else if (questionType == 3) {
			// Type 3 starts from an empty FaqQuestion and fills in user, school, site course and
			// source itself. Its parameter map is built from session and intent values, with an
			// empty string as the last argument.
			question = new FaqQuestion();
			questionTitle = intent.getStringExtra("cName");
			titleText.setText(questionTitle);
			siteCourseId = intent.getStringExtra("siteCourseID");
			String questionNo = intent.getStringExtra("QNo");
			String videName = intent.getStringExtra("url");
			String from = intent.getStringExtra("from");
			resultMap = new FaqApi().buildQuestionParams(UserSession.getUserId(),
					UserSession.getSessionId(), siteCourseId,
					questionNo, videName, from, "");
			// Sent with the question, so the Jy_url in it selects the lecture endpoint.
			extraMap = resultMap;
			question.setUserId(UserSession.getUserId());// 用户id
			// The domain code is turned into a string by concatenating it with "".
			question.setSchoolId("" + SiteConfig.getDomainCode("100"));
			question.setSiteCourseId(siteCourseId);
			question.setSource("1");
		}
		// The board id of the resolved question is used as the argument of the voice-support
		// request.
		fetchData(question.getBoardId());
	}

	/**
	 * 取消进度条
	 */
	public void dismissProgress() {
		if (null != context && null != progressDialog && !isFinishing()) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	/**
	 * 请求问题的初始状态信息
	 */
	private void fetchData(String date) {
		// When offline, no request is sent and resultCallback is left unchanged. Volley delivers
		// responses on the main thread after this method has returned, so the callback set after
		// enqueueing is already in place when the response listener runs.
		if (NetworkUtil.isNetworkAvailable(context)) {
			sendRequest(date);
			setResultCallback(new VoiceVisibilityCallback(this));
		} else {
			ToastUtil.show(context, R.string.global_no_internet);
		}
	}

	/**
	 * 发送接口，并解析返回的数据
	 */
	public void sendRequest(String date) {
		String voiceUrl = requestBuilder.buildSupportVoiceUrl(date);
		// Method 0 is a GET in Volley, and the request has no JSON body. The response goes to
		// VoiceStatusResponseListener and failures go to VoiceStatusErrorListener.
		com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(0,
				voiceUrl, (org.json.JSONObject) null, new VoiceStatusResponseListener(this),
				new VoiceStatusErrorListener(this));
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	@Override
	protected void bindListeners() {
		submitButton.setOnClickListener(this);
		localPicButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		// The record button takes long-click, click and touch events. The long click starts
		// recording, the click plays a finished recording, and the touch events go to
		// VoiceTouchListener.
		recordButton.setOnLongClickListener(this);
		recordButton.setOnClickListener(this);
		displayImage.setOnClickListener(this);

		imageDeleteButton.setOnClickListener(this);
		voiceDeleteButton.setOnClickListener(this);
		recordButton.setOnTouchListener(new VoiceTouchListener(this));
		// hideButton and emptyView are not declared here; they come from BaseUiActivity.
		hideButton.setOnClickListener(new AskButtonClickListener(this));
		emptyView.setOnClickListener(new ReplyButtonClickListener(this));
	}

	// Runs after findViews, because readIntentData writes the title view.
	@Override
	protected void initViews() {
		readIntentData();

	}

	@Override
	protected void releaseBitmap() {
		// Frees the pixel memory of the last displayed picture, if one was decoded.
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	@Override
	public boolean onLongClick(View view) {
		// 开始录音
		startRecording();
		// 将录音文件路径赋值给问题
		question.setAudioPath(getAudioPath());
		// Returning true consumes the long press, so Android does not also fire onClick when the
		// finger is lifted.
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_submit:// 提交问题
			submitQuestion();
			break;
		case R.id.faq_local_pic_button:
			// Once a picture is attached, both picture buttons open the delete dialog instead of
			// picking a new image, so at most one picture is held.
			if (!hasImage) {// 本地获取图片
				openGallery();
			} else {
				confirmDeleteImage(question);
			}
			break;
		case R.id.faq_camera_button:
			if (!hasImage) {// 相机照相
				openCamera();
			} else {
				confirmDeleteImage(question);
			}
			break;
		case R.id.faq_pressed_record:// 播放录音
			if (recordFinished) {
				togglePlayback(getAudioPath());
			}
			break;

		case R.id.iv_voice_delete:// 删除录音
			if (recordFinished) {
				confirmDeleteRecord(question);
			}
			break;

		case R.id.iv_display_image:
			// Opens the attached picture full-size, passing its file path and a "from" marker.
			Intent i = new Intent(FaqNewAskActivity.this, TouchActivity.class);
			i.putExtra("from", "FaqNewAskActivity");
			i.putExtra("path", question.getImagePath());
			startActivity(i);
			break;
		case R.id.iv_image_delete:
			confirmDeleteImage(question);
			break;
		default:
			break;
		}
	}
	
	public String getSiteName()
	{
		return this.getResources().getString(R.string.site_name);
	}

	/**
	 * 提交问题
	 */
	private void submitQuestion() {
		if (NetworkUtil.isNetworkAvailable(context)) {
			String content = contentEdit.getText().toString().trim();
			// 问题内容不能为空
			if (TextUtils.isEmpty(content) && TextUtils.isEmpty(question.getImagePath())
					&& TextUtils.isEmpty(question.getAudioPath())) {
				ToastUtil.show(context, "请输入提问内容");
				return;
			} else {
				// A title passed in by the intent wins. Otherwise the title is built from the
				// typed text: text under 20 characters is used whole, while 20 or more keeps
				// characters 0 to 18. For example, a 25-character question gives the site name, a
				// space and its first 19 characters.
				if (StringUtil.isNotEmpty(questionTitle)) {
					question.setTitle(getSiteName() + " "
							+ questionTitle);
				} else {
					if (content.length() < 20) {
						question.setTitle(getSiteName() + " "
								+ content);
					} else {
						question.setTitle(getSiteName() + " "
								+ content.substring(0, 19));
					}
				}
				// The question text goes into createTime and the time into content, the layout the
				// upload tasks, FaqApi and QuestionDao read.
				question.setCreateTime(content);
				// extraMap is null for types 0 and 4, so only types 2 and 3 send content and title
				// through the map.
				if (null != extraMap) {
					extraMap.put("content", content);
					extraMap.put("title", question.getTitle());
				}
				question.setContent(DateUtil.format(new Date()));
				// The tasks and drafts keep the image in lastUpdate and the voice file in askerName.
				question.setLastUpdate(question.getImagePath());
				question.setAskerName(question.getAudioPath());
				// 隐藏软键盘
				hideKeyboard();
				// 显示Loading对话框,提示用户提交中
				showProgress(getResources().getString(R.string.global_uploading));
				// The progress dialog stays open after this call; the tasks report back to the
				// handler passed in here.
				uploadQuestion(submitResultHandler, question, extraMap, questionCode,
						chapter, questionType);
			}
		} else {
			ToastUtil.show(context, R.string.global_no_internet);
		}

	}

	/**
	 * 上传问题
	 * 
	 * @param handler
	 * @param question
	 *            问题内容
	 * @param resultMap
	 *            参数
	 * @param code
	 * @param chapter
	 *            章节
	 * @param questionType
	 *            问题类型
	 */
	public void uploadQuestion(Handler handler, FaqQuestion question,
			Map<String, String> resultMap, String code, FaqTeacher chapter,
			int questionType) {
		// Only one task is started, chosen by priority: the image, else the voice file, else a
		// plain post. When both an image and a voice file exist, ImageUploadTask gets the whole
		// question, which also carries the voice path.
		if (!StringUtil.isEmpty(question.getImagePath())) {
			new ImageUploadTask(this, handler, question.getImagePath(), question, code, chapter,
					questionType).execute(resultMap);

		} else if (!StringUtil.isEmpty(question.getAudioPath())) {

			new VoiceUploadTask(this, handler, question.getAudioPath(), question, code, chapter,
					questionType).execute(resultMap);
		} else {
			new QuestionPostTask(this, handler, question, code, chapter, questionType)
					.execute(resultMap);
		}
	}

	/**
	 * 显示进度条
	 */
	public void showProgress(String msg) {
		// A new dialog is created on every call. The message is set after show().
		if (null != context && !isFinishing()) {
			progressDialog = new LoadingDialog(context, R.style.MyDialogStyle,
					R.layout.custom_progress_dialog);
			progressDialog.show();
			progressDialog.setMessage(msg);
		}
	}

	/**
	 * 隐藏软件盘
	 */
	public void hideKeyboard() {
		// Does nothing when no view has focus, as in SelectChapterActivity.
		if (getCurrentFocus() != null) {
			((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 打开系统照相机
	 */
	public void openCamera() {
		Intent intent = new Intent();
		// 指定开启系统相机的Action
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		ContentValues values = new ContentValues();
		// Inserting an empty row into MediaStore gives a content Uri for the camera to write the
		// full-size photo to. The Uri is kept in a field because the camera's result intent does
		// not carry it back.
		imageUri = getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, TAKE_PICTURE);
	}

	/** 打开手机上 所有图片的界面 */
	public void openGallery() {
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed results are ignored. A gallery pick takes its Uri from the returned
		// data, while a camera shot reuses the imageUri stored by openCamera.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST) {
				if (data == null) {
					ToastUtil.show(context, "选择的图片错误，请重试");
					return;
				}
				imageUri = data.getData();
				if (imageUri == null) {
					ToastUtil.show(context, "选择的图片错误，请重试");
					return;
				}
			}
			handleImageResult(imageUri, question);
			// handleImageResult has already stored the same path through setImagePath, so this
			// re-applies the value that getImagePath returns.
			question.setImagePath(getImagePath());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 选择照片后的显示页面
	 */
	public void handleImageResult(Uri uri, FaqQuestion question) {
		try {
			// A decode failure is only printed, and processing continues with whatever the bitmap
			// field then holds.
			this.bitmap = BitmapUtil.decodeUri(getContentResolver(), uri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String imageName = createImageFileName();
		// 将bitmap写到一个新的文件中
		BitmapUtil.saveBitmap(imageName, bitmap, this);

		File rotaitImage = BitmapUtil.getImageFile(imageName, this);
		String rotaitImagePath = rotaitImage.getPath();
		// 将图片文件路径赋值给question
		question.setImagePath(rotaitImagePath);

		setImagePath(question.getImagePath());

		// The rotation angle is read from the saved file, and the preview corners are then rounded
		// with a radius of 20.
		bitmap = BitmapUtil.rotateBitmap(BitmapUtil.readPictureDegree(question.getImagePath()), bitmap);
		bitmap = BitmapUtil.getRoundedCornerBitmap(bitmap, 20.0F);
		Drawable d = BitmapUtil.bitmapToDrawable(bitmap);
		displayLayout.setVisibility(View.VISIBLE);
		displayImage.setBackgroundDrawable(d);
		hasImage = true;
	}

	public String getImagePath() {
		// Never returns null; an unset path reads as "".
		return imagePath == null ? "" : imagePath;
	}

	public void setImagePath(String imagePath) {
		if ("".equals(imagePath) && null == imagePath) {
			this.imagePath = "";
		} else {
			this.imagePath = imagePath;
		}
	}

	/**
	 * 获取一个新的图片名(时间戳作为文件名）
	 */
	private String createImageFileName() {
		// The current time in milliseconds plus ".jpg", so two calls within the same millisecond
		// produce the same name.
		return String.valueOf(System.currentTimeMillis()) + ".jpg";
	}

	/**
	 * 是否删除已选择图片的对话框
	 * 
	 * @param question
	 */
	public void confirmDeleteImage(final FaqQuestion question) {
		// The actual deletion is done by FaqNewAskDialogClickListener, which receives this dialog
		// and the question.
		final CustomAlertDialog dialogDelete = new CustomAlertDialog(this,
				R.style.MyDialogStyle);
		dialogDelete.show();
		dialogDelete.setButtons(new FaqNewAskDialogClickListener(this, dialogDelete,
				question), "是否删除该图片", "否", "是");
	}

	/**
	 * 录音，按压录音
	 */
	public void startRecording() {
		// 如果SD卡不可用
		if (!StorageUtil.hasSdCard()) {
			// Without external storage, the method returns silently and recordState is left
			// untouched.
			return;
		}
		// 如果已录音
		if (recordFinished || recordFinished) {
			return;
		}
		// 如果正在录音
		if (recordState == STATE_RECORDING) {
			return;
		}
		if (playing) {// 如果正在播放
			return;
		}
		// 改变状态为正在录音
		recordState = STATE_RECORDING;

		try {
			// Each attempt gets a fresh file path and a new VoiceRecorder. The dialog and timer
			// appear only if startRecording did not throw.
			prepareRecorder();
			// 录音
			recorder.startRecording();
			showRecordDialog();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建录音的文件的存储地址
	 */
	private void prepareRecorder() {
		if (StorageUtil.hasSdCard()) {
			// The path is the external storage root, then the "audiopath" property, then a
			// millisecond timestamp ending in ".amr".
			String data = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ ConfigManager.getInstance().getProperties().getProperty("audiopath")
					+ File.separator;
			String audioName = createAudioFileName();
			File file = new File(data, audioName);
			setAudioPath(file.getPath());
			recorder = new VoiceRecorder(getAudioPath());
		} else {
			ToastUtil.show(this, "sd卡不可用");
		}
	}

	/**
	 * 保存问题的对话框
	 */
	public void showSaveDialog() {
		saveDialog = new DraftDialog(this, R.style.MyDialogStyle,
				R.layout.faq_save_question_layout);
		saveDialog.show();
		saveDialog.setSaveDraftButton(new FaqNewAskConfirmClickListener(this), "保存");
		saveDialog.setCancelButton(new FaqNewAskCancelClickListener(this), "取消");
	}

	public String getAudioPath() {
		return audioPath == null ? "" : audioPath;
	}

	public void setAudioPath(String audioPath) {
		if ("".equals(audioPath) && null == audioPath) {
			this.audioPath = "";
		} else {
			this.audioPath = audioPath;
		}
	}

	/**
	 * 录音的文件名
	 */
	private String createAudioFileName() {
		return String.valueOf(System.currentTimeMillis()) + ".amr";
	}

	/**
	 * 录音的图片
	 */
	private void showRecordDialog() {
		// The dialog has no title bar and is full-screen; its image and time views are kept so
		// updateVolumeIcon can change them. The timer starts only after the dialog is showing.
		recordDialog = new Dialog(this, R.style.DialogStyle);
		recordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		recordDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 设置布局
		recordDialog.setContentView(R.layout.faq_my_dialog);
		dialogImage = (ImageView) recordDialog.findViewById(R.id.dialog_img);
		recordTimeText = (TextView) recordDialog.findViewById(R.id.tv_record_time);
		recordDialog.show();
		startTimer();
	}

	/**
	 * 启动倒计时的线程
	 */
	private void startTimer() {
		// A new CountdownThread is started for every recording, given this activity.
		new CountdownThread(this).start();
	}

	/**
	 * 录音的停止
	 */
	public void stopRecording() {
		// This returns early unless a recording is running, which is why onDestroy can call it
		// unconditionally.
		if (recordState != STATE_RECORDING) {
			return;
		}
		recordState = STATE_STOPPED;
		if (recordDialog.isShowing()) {
			recordDialog.dismiss();
		}
		try {
			recorder.stopRecording();
			volume = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Too short: the state goes back to idle and the button is left unchanged, so the user can
		// record again. Long enough: the button becomes a play button labelled with the length,
		// for example "(7S)", the delete icon appears, and recordFinished blocks any new
		// recording.
		if (recordSeconds < minRecordSeconds) {
			CustomToast.showToast(this, R.drawable.record_bg, "录音不能少于1秒!");
			// 由于长度不足而取消录音，重置状态为未录音
			recordState = STATE_IDLE;
			clearRecordState();
		} else {
			clearRecordState();
			// 录音结束后按钮换成播放录音的按钮
			voiceButtonIcon.setImageResource(R.drawable.btn_listen3);
			voiceButtonText.setText("(" + recordSeconds + "S)");
			voiceDeleteButton.setVisibility(View.VISIBLE);
			recordFinished = true;
		}
	}

	private void clearRecordState() {

	}

	/**
	 * 根据录音的音量来显示相应的图片
	 */
	final void updateVolumeIcon() {
		// Shows the elapsed seconds, then maps volume to one of five images in widening bands. Up
		// to 800 shows 01, 800 to 5000 shows 02, 5000 to 14000 shows 03, 14000 to 28000 shows 04,
		// and above 28000 shows 05. For example, 3000 selects record_animate_02.
		recordTimeText.setText("" + recordSeconds);
		if (volume < 200.0) {
			dialogImage.setImageResource(R.drawable.record_animate_01);
		} else if (volume > 200.0 && volume < 400) {
			dialogImage.setImageResource(R.drawable.record_animate_01);
		} else if (volume > 400.0 && volume < 800) {
			dialogImage.setImageResource(R.drawable.record_animate_01);
		} else if (volume > 800.0 && volume < 1600) {
			dialogImage.setImageResource(R.drawable.record_animate_02);
		} else if (volume > 1600.0 && volume < 3200) {
			dialogImage.setImageResource(R.drawable.record_animate_02);
		} else if (volume > 3200.0 && volume < 5000) {
			dialogImage.setImageResource(R.drawable.record_animate_02);
		} else if (volume > 5000.0 && volume < 7000) {
			dialogImage.setImageResource(R.drawable.record_animate_03);
		} else if (volume > 7000.0 && volume < 10000.0) {
			dialogImage.setImageResource(R.drawable.record_animate_03);
		} else if (volume > 10000.0 && volume < 14000.0) {
			dialogImage.setImageResource(R.drawable.record_animate_03);
		} else if (volume > 14000.0 && volume < 17000.0) {
			dialogImage.setImageResource(R.drawable.record_animate_04);
		} else if (volume > 17000.0 && volume < 20000.0) {
			dialogImage.setImageResource(R.drawable.record_animate_04);
		} else if (volume > 20000.0 && volume < 24000.0) {
			dialogImage.setImageResource(R.drawable.record_animate_04);
		} else if (volume > 24000.0 && volume < 28000.0) {
			dialogImage.setImageResource(R.drawable.record_animate_04);
		} else if (volume > 28000.0) {
			dialogImage.setImageResource(R.drawable.record_animate_05);// 最大音量
		}
	}

	/**
	 * 播放或停止录音
	 */
	public void togglePlayback(String audiopath) {
		// 是否播放
		if (recordFinished && (recordState != STATE_RECORDING) && !playing) {
			try {
				mediaPlayer = new MediaPlayer();
				// 设置数据源为sdcard下面的目录
				mediaPlayer.setDataSource(audiopath);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.prepareAsync();
				// Set only after the source is accepted, so a bad source leaves playing false; the
				// prepared listener set below starts the playback.
				playing = true;
				mediaPlayer.setOnPreparedListener(new VoicePreparedListener(this));
				mediaPlayer.setOnCompletionListener(new VoiceCompletionListener(this));
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			stopPlayAnimation();
			releasePlayer();
			playing = false;
		}
	}

	/**
	 * 播放动画，图片变换
	 */
	final void startPlayAnimation() {
		if (voiceButtonIcon != null) {
			// The button gets an animation-list drawable, which is then read back as an
			// AnimationDrawable and started.
			voiceButtonIcon.setImageResource(R.drawable.recording_animation_new);
		}
		playAnimation = (AnimationDrawable) voiceButtonIcon.getDrawable();
		playAnimation.start();
	}

	public void stopPlayAnimation() {
		// Puts the static listen icon back before stopping the animation that was started last.
		voiceButtonIcon.setImageResource(R.drawable.btn_listen3);
		if (playAnimation.isRunning()) {
			playAnimation.stop();
		}
	}

	@Override
	protected void onDestroy() {
		// If a clip is playing, the player is released and the playing flag cleared. stopRecording
		// then closes the dialog and stops the recorder if a recording is still running.
		if (isPlaying()) {
			releasePlayer();
			stopPlayAnimation();
			setPlaying(false);
		}
		stopRecording();
		hideKeyboard();// 隐藏软键盘
		super.onDestroy();
	}

	/**
	 * 停止播放录音
	 */
	public void releasePlayer() {
		// Setting the field to null afterwards makes isPlaying return false and allows a new
		// player to be created.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * 判断是否在播放
	 */
	public boolean isPlaying() {
		// True only while the MediaPlayer is actually producing sound, not while it is still
		// preparing.
		return (mediaPlayer != null && mediaPlayer.isPlaying());
	}

	// 判断是否删除录音
	public void confirmDeleteRecord(final FaqQuestion question) {
		// The deletion itself is done by AnswerDialogClickListener, which receives this dialog and
		// the question.
		final CustomAlertDialog dialogDelete = new CustomAlertDialog(this,
				R.style.MyDialogStyle);
		dialogDelete.show();
		dialogDelete.setButtons(new AnswerDialogClickListener(this, dialogDelete,
				question), "是否删除录音？", "否", "是");
	}

	/**
	 * 删除指定的录音文件
	 * 
	 * @param question
	 */
	void deleteRecordFile(FaqQuestion question) {
		// Deletes the file at the activity's own audio path, then clears both that path and the
		// question's path. getAudioPath then returns "". Without external storage, only a toast is
		// shown and neither path is cleared.
		if (StorageUtil.hasSdCard()) {
			File file = new File(getAudioPath());
			if (file.exists()) {
				file.delete();
			}
			this.setAudioPath(null);
			question.setAudioPath(null);
		} else {
			ToastUtil.show(this, "sd卡不可用");
		}
	}

	/**
	 * Confirm/cancel callback; the instance kept in dialogCallback is an AskActivityCallback built
	 * with this activity.
	 */
	public interface DialogCallback {
		abstract void onConfirm();

		abstract void onCancel();
	}

}
