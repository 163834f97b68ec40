/*
 * Drives one exam screen: it binds the layout's views, starts background threads that load the
 * questions, then shows one question at a time by its id and records the user's option choices and
 * typed answers. Navigation, the answer card, favorites, the answer and explanation panels and the
 * FAQ entry all go through the single onClick and onItemClick handlers. Shared state is the
 * question id list, the current index and id, and the two answer maps. In mode 0 the maps, index
 * and elapsed time are written to a per-paper file by saveState and read back once by restoreState
 * when the exam starts.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.util.PurchaseHelper;
import com.obdera.chinaacc.pad.exam.adapter.OptionAdapter;
import com.obdera.chinaacc.pad.exam.adapter.QuestionAdapter;
import com.obdera.chinaacc.pad.exam.dao.ExamRecordDao;
import com.obdera.chinaacc.pad.exam.entity.Center;
import com.obdera.chinaacc.pad.exam.entity.Paper;
import com.obdera.chinaacc.pad.exam.entity.PaperDetail;
import com.obdera.chinaacc.pad.exam.entity.QuestionItem;
import com.obdera.chinaacc.pad.exam.entity.QuestionResult;
import com.obdera.chinaacc.pad.exam.entity.ScoreRecord;
import com.obdera.chinaacc.pad.exam.task.ExamView;
import com.obdera.chinaacc.pad.faq.ui.FaqTopicActivity;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.widget.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 考试流程控制类
 */
@SuppressLint("HandlerLeak")
public class ExamController implements View.OnClickListener, AdapterView.OnItemClickListener {

	// 答案、解析控件
	private TextView answerText, resolveText;
	/** 解析layout 和答案layout */
	private View answerLayout, resolveLayout;
	/**
	 * optionList is matched by id in onItemClick and has no header; questionList carries the
	 * header and footer views added in bindViews, so its click positions are shifted by one.
	 */
	private ListView optionList, questionList;
	ExamActivity activity;
	/** 答案卡生成器 */
	QuestionGridBuilder answerCard;
	/** 交卷按钮 */
	Button submitButton;
	/** 收藏按钮 */
	private Button favoriteButton;

	private Button askButton;

	/** 上一题按钮 */
	private Button lastQuestionButton;
	/** 下一题按钮 */
	Button nextQuestionButton;
	/** 显示答案按钮 */
	private Button showAnswerButton;
	/** 错题数量按钮 */
	private Button mistakeButton;
	/** 用时指示 */
	TextView useTimeText;
	/** 已做的题目数量 */
	TextView countText;
	/** 所有题目数量 */
	private TextView allCountText;
	/** 输入框 */
	private EditText answerInput;
	/** 用户答案 */
	private TextView userAnswerText;

	private TextView parentTopicText;

	private TextView questionTopicText;

	private TextView partNameText;
	/** 自动下一道题复选框 */
	CheckBox autoNextCheckBox;
	/**
	 * Both adapters wrap the same optionItems list, so each change to an option's state needs a
	 * notify on both of them.
	 */
	private QuestionAdapter questionAdapter;
	private OptionAdapter optionAdapter;
	Handler dataHandler;
	/** 题目list和当前数据 */
	ArrayList<String> questionIds;
	/**
	 * Detail of the question on screen; its getQuestionCount value picks the layout: 4 shows the
	 * text input, 5 is removed and skipped, 1 and 3 allow only one selected option, and other
	 * values allow several.
	 */
	private PaperDetail currentQuestion;
	/**
	 * Id of the enclosing big question, taken from the current question's getPaperName;
	 * showQuestion also parses it as an integer to choose how the stem is prefixed.
	 */
	private String currentParentId;

	private LinearLayout parentTopicLayout;
	private LinearLayout questionTopicLayout;
	private Center paperInfo;
	private Paper courseInfo;

	private Button showParentButton;

	private View helpDialog;
	private ImageView helpButton;

	/** 计时Handler */
	Handler timerHandler;
	/** 已经选择的选项 */
	HashMap<String, ArrayList<Integer>> selectedOptions;
	/** 已填写的问答题答案 */
	HashMap<String, String> fillAnswers;

	/**
	 * Local store for favorites and error records; it is also the source of question details
	 * through its static getQuestionDetail.
	 */
	ExamRecordDao storage;
	/** 是否在查看交卷结果 */
	boolean reviewing;
	/** 当前成绩记录ID */
	int paperScoreId;
	/** 计时区域 */
	View timerLayout;
	/** 当前考试模式 */
	int examMode;
	/**
	 * Must be true for onItemClick to change any selection; this class never sets it, so it is set
	 * from outside.
	 */
	boolean canSelectOption;
	/** 是否已经显示答案 */
	boolean answerShown = false;

	private LinearLayout questionAnswerLayout;
	private LinearLayout questionResolveLayout;
	private ArrayList<QuestionItem> optionItems = new ArrayList<QuestionItem>();
	public ProgressDialog progressDialog;
	/**
	 * Parallel to resultIds: the index of a question id in resultIds is the index of its result in
	 * results.
	 */
	ArrayList<QuestionResult> results;
	ArrayList<String> resultIds = new ArrayList<String>();
	// 当前题目序号
	int currentIndex;
	int spareIndex;
	String currentQuestionId;
	/**
	 * Per-question display data keyed by question id; showQuestion reads the numbering prefix, the
	 * big-question visibility flag and the part name from it.
	 */
	HashMap<String, ScoreRecord> scoreRecords;
	Html.ImageGetter imageGetter = new RemoteImageGetter(this);

	/** 点击选项后切换到下一题 */
	private Handler autoNextHandler = new ClickTriggerHandler(this);

	// 已用时间
	int elapsedSeconds = 0;
	// 计时任务
	Runnable timerTask = new ExamTimerTask(this);

	/**
	 * Stores the inputs and creates empty answer maps before initViews, because the load thread
	 * started at the end of initViews works on this controller.
	 */
	public ExamController(ExamActivity activity, int mode, Center paperInfo,
			Paper courseInfo) {
		this.activity = activity;
		this.examMode = mode;
		selectedOptions = new HashMap<String, ArrayList<Integer>>();
		fillAnswers = new HashMap<String, String>();
		storage = new ExamRecordDao(activity);
		this.paperInfo = paperInfo;
		this.courseInfo = courseInfo;
		initViews();
	}

	/** 读取数据并绑定事件 */
	@SuppressLint("HandlerLeak")
	private void initViews() {
		// Views must be bound before listeners are attached to them, and dataHandler must exist
		// before the load thread starts.
		bindViews(activity);
		bindListeners();
		initHandler();
		startLoadTask();
	}

	/** 初始化Handler */
	private void initHandler() {
		dataHandler = new ExamStateHandler(this);
	}

	/** 启动加载线程 */
	private void startLoadTask() {
		new ExamLoadThread(this).start();
	}

	/**
	 * Starts a second thread that also receives this controller; it is not started from within
	 * this class.
	 */
	public void startPreloadTask() {
		new ExamFetchThread(this).start();
	}

	/** 真正开始答卷 */
	void startExam() {
		// Reset first; restoreState below may replace it with the index saved by a previous
		// session, which then chooses the first question shown.
		currentIndex = 0;
		// Without questions the screen closes; the toast says there are no questions when the
		// network is up, and asks for a connection when it is down.
		if ((questionIds == null) || (questionIds.size() <= 0)) {
			activity.finish();
			if (NetworkUtil.isNetworkAvailable(activity))
				ToastUtil.show(activity, R.string.exam_no_question);
			else
				ToastUtil.show(activity, "请连接网络");
			return;
		}
		// Restores before the answer card is built so that the card receives the restored
		// resultIds.
		restoreState();
		answerCard = new QuestionGridBuilder(activity, examMode, this,
				activity.paper.getPaperId(), activity.paper.getPaperName(),
				questionIds, scoreRecords, resultIds);
		// 设置初始状态
		updateCount(selectedOptions.size() + fillAnswers.size());
		timerHandler = new ExamEmptyHandler(this);
		// First timer tick runs one second after the exam starts.
		timerHandler.postDelayed(timerTask, 1000l);
		currentQuestionId = questionIds.get(currentIndex);
		showQuestion(currentQuestionId);
	}

	/** 直接跳转到指定ID的题目 */
	public void jumpToQuestion(String c) {
		// Before leaving a typed-answer question its text is flushed into fillAnswers, since the
		// input box is refilled from that map on every showQuestion; errors here are only printed
		// so the jump still happens.
		try {
			if (currentQuestion != null
					&& currentQuestion.getQuestionCount() == 4) {
				String s = answerInput.getText().toString();
				if (s != null && !s.equals("")) {
					fillAnswers.put(currentQuestionId, s);
				} else {
					fillAnswers.remove(currentQuestionId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Ids not in the list are ignored and the current question stays on screen.
		if (questionIds.indexOf(c) > -1) {
			currentQuestionId = c;
			currentIndex = questionIds.indexOf(currentQuestionId);
			showQuestion(currentQuestionId);
		}
	}

	// 初始化Adapter
	private void initAdapters() {
		// Called again for every choice question because optionItems is replaced by that
		// question's own list, and the old adapters still hold the previous list.
		questionAdapter = new QuestionAdapter(activity, optionItems);
		questionList.setAdapter(questionAdapter);

		optionAdapter = new OptionAdapter(activity, optionItems);
		optionList.setAdapter(optionAdapter);
	}

	/**
	 * 绑定layout中的控件UI
	 * */
	@SuppressLint("InflateParams")
	private void bindViews(Activity parent) {
		optionList = (ListView) parent.findViewById(R.id.exam_opions_list);
		questionList = (ListView) parent.findViewById(R.id.question_opions_list);
		// 题目头部和底部布局
		View questionheaderView = LayoutInflater.from(parent).inflate(
				R.layout.exam_header_layout, null);
		View questionFooterView = LayoutInflater.from(parent).inflate(
				R.layout.exam_footer_layout, null);
		// These header and footer rows are why onItemClick subtracts one from questionList
		// positions.
		questionList.addHeaderView(questionheaderView);
		questionList.addFooterView(questionFooterView);
		partNameText = (TextView) questionheaderView
				.findViewById(R.id.paperPartNameTextView);
		questionTopicText = (TextView) questionheaderView
				.findViewById(R.id.questionTopicTextView);

		parentTopicText = (TextView) questionheaderView
				.findViewById(R.id.parentQuestionTopicTextView);

		answerInput = (EditText) parent.findViewById(R.id.inputAnswerEditText);
		// AnswerTextWatcher receives this controller and is told of every edit in the typed-answer
		// box.
		answerInput.addTextChangedListener(new AnswerTextWatcher(this));

		userAnswerText = (TextView) parent
				.findViewById(R.id.userAnswerTextView);
		answerText = (TextView) parent.findViewById(R.id.questionanswerTextView);
		resolveText = (TextView) parent
				.findViewById(R.id.questionResolveTextView);

		answerLayout = parent.findViewById(R.id.answerLayout);// 答案的布局
		resolveLayout = parent.findViewById(R.id.resolveLayout);// 解析的布局

		// 底部按钮
		submitButton = (Button) parent.findViewById(R.id.Button_SubmitExam);
		favoriteButton = (Button) parent.findViewById(R.id.Button_favorite);
		askButton = (Button) parent.findViewById(R.id.Button_ask);

		lastQuestionButton = (Button) parent
				.findViewById(R.id.Button_LastQuestion);
		nextQuestionButton = (Button) parent
				.findViewById(R.id.Button_NextQuestion);
		showAnswerButton = (Button) parent.findViewById(R.id.showAnswerButton);
		mistakeButton = (Button) parent.findViewById(R.id.mistakeButton);
		// Error-record button starts hidden and is not shown again anywhere in this class.
		mistakeButton.setVisibility(View.GONE);
		// 用时
		useTimeText = (TextView) parent.findViewById(R.id.useTimeTextView);
		// Timer area is the text view's parent, kept so it can be shown or hidden as a unit.
		timerLayout = (View) useTimeText.getParent();
		// 做题数量、所有数量
		countText = (TextView) parent.findViewById(R.id.countTextView);
		allCountText = (TextView) parent.findViewById(R.id.allCountTextView);
		// 查看大题的题目
		showParentButton = (Button) parent.findViewById(R.id.showParentTitle);
		showParentButton.setOnClickListener(this);
		// 查看帮助按钮
		helpButton = (ImageView) parent.findViewById(R.id.btn_help_show);
		helpButton.setOnClickListener(this);
		// 帮助面板
		helpDialog = parent.findViewById(R.id.help_dialog);
		// 上一题 下一题 按钮
		View previousButton = parent.findViewById(R.id.btn_exam_previous);
		View nextButton = parent.findViewById(R.id.btn_exam_next);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		autoNextCheckBox = (CheckBox) parent.findViewById(R.id.autoNextCheckBox);
		parentTopicLayout = (LinearLayout) questionheaderView
				.findViewById(R.id.parentQuestionTopicLayout);
		questionTopicLayout = (LinearLayout) questionheaderView
				.findViewById(R.id.questionTopicLayout);
		questionAnswerLayout = (LinearLayout) parent
				.findViewById(R.id.questionanswerLayout);
		questionResolveLayout = (LinearLayout) parent
				.findViewById(R.id.questionResolveLayout);
	}

	/** 显示本题答案、解析 */
	private void showAnswer() {
		// Both panels are filled from the current question: the answer area from getCreateTime and
		// the explanation area from getRemark.
		answerShown = true;
		answerLayout.setVisibility(View.VISIBLE);
		resolveLayout.setVisibility(View.VISIBLE);
		if (currentQuestion != null) {
			String s = currentQuestion.getCreateTime();
			// A null value or the literal text "null" is shown as empty.
			if (s == null || "null".equals(s)) {
				s = "";
			}
			// Content with a table or image tag, in upper or lower case, is handed to an ExamView;
			// any other content is rendered with Html.fromHtml into the reused TextView, images
			// going through imageGetter.
			if (s.contains("<table") || s.contains("<img")
					|| s.contains("<TABLE") || s.contains("<IMG")) {
				ExamView examView = new ExamView(activity);
				examView.loadContent(s);
				// Each area is cleared first so it holds exactly one child, either an ExamView or
				// the text view.
				questionAnswerLayout.removeAllViews();
				questionAnswerLayout.addView(examView);
			} else {
				answerText.setText(Html.fromHtml(s, imageGetter, null));
				questionAnswerLayout.removeAllViews();
				questionAnswerLayout.addView(answerText);
			}

			String r = currentQuestion.getRemark();
			if (r == null || "null".equals(r)) {
				r = "";
			}
			if (r.contains("<table") || r.contains("<img")
					|| r.contains("<TABLE") || r.contains("<IMG")) {
				ExamView examView = new ExamView(activity);
				examView.loadContent(r);
				questionResolveLayout.removeAllViews();
				questionResolveLayout.addView(examView);
			} else {
				resolveText.setText(Html.fromHtml(r, imageGetter, null));
				questionResolveLayout.removeAllViews();
				questionResolveLayout.addView(resolveText);
			}
		}
		questionList.setSelection(questionList.getBottom());
	}

	/** 隐藏本题答案、解析 */
	private void hideAnswer() {
		answerShown = false;
		answerLayout.setVisibility(View.GONE);
		resolveLayout.setVisibility(View.GONE);
	}

	/** 显示已经答过的题目的正确答案、以及用户的错误选项高亮显示 */
	private void showAnsweredResult() {
		answerShown = true;
		// Looks up this question's stored result; when it has none the result and option marks are
		// skipped but the answer and explanation are still shown.
		int pos = resultIds.indexOf(currentQuestionId);
		if (pos >= 0) {
			QuestionResult qr = results.get(pos);
			answerShown = true;
			// For choice questions every option whose value appears within the right-answer string
			// gets state 3 and all others get 0, e.g. right answer "AC" marks options A and C.
			if (currentQuestion.getQuestionCount() != 4) {
				for (int i = 0; i < optionItems.size(); i++) {
					if (qr.getRightAnswer().contains(optionItems.get(i).getOptionValue())) {
						optionItems.get(i).setState(3);
					} else {
						optionItems.get(i).setState(0);
					}
				}
				questionAdapter.notifyDataSetChanged();
				optionAdapter.notifyDataSetChanged();
			}
			userAnswerText.setVisibility(View.VISIBLE);
			// Result 1 shows the right-answer text in green, 0 the wrong-answer text in red, and
			// any other value shows the user's own answer in green.
			if (qr.getResult() == 1) {
				userAnswerText.setText(R.string.exam_answer_right);
				userAnswerText.setTextColor(0xff0adc50);
			} else if (qr.getResult() == 0) {
				userAnswerText.setText(R.string.exam_answer_error);
				userAnswerText.setTextColor(0xffff0000);
			} else {
				// 其它情况显示用户输入的答案
				userAnswerText.setText(qr.getUserAnswer());
				userAnswerText.setTextColor(0xff0adc50);
			}
			userAnswerText.invalidate();
		}
		// Typed input is hidden here because this view only shows results.
		answerInput.setVisibility(View.GONE);
		answerLayout.setVisibility(View.VISIBLE);
		resolveLayout.setVisibility(View.VISIBLE);
		if (currentQuestion != null) {
			String s = currentQuestion.getCreateTime();
			if (s == null || "null".equals(s)) {
				s = "";
			}
			if (s.contains("<table") || s.contains("<img")
					|| s.contains("<TABLE") || s.contains("<IMG")) {
				ExamView examView = new ExamView(activity);
				examView.loadContent(s);
				questionAnswerLayout.removeAllViews();
				questionAnswerLayout.addView(examView);
			} else {
				answerText.setText(Html.fromHtml(s, imageGetter, null));
				questionAnswerLayout.removeAllViews();
				questionAnswerLayout.addView(answerText);
			}

			String r = currentQuestion.getRemark();
			if (r == null || "null".equals(r)) {
				r = "";
			}
			if (r.contains("<table") || r.contains("<img")
					|| r.contains("<TABLE") || r.contains("<IMG")) {
				ExamView examView = new ExamView(activity);
				examView.loadContent(r);
				questionResolveLayout.removeAllViews();
				questionResolveLayout.addView(examView);
			} else {
				resolveText.setText(Html.fromHtml(r, imageGetter, null));
				questionResolveLayout.removeAllViews();
				questionResolveLayout.addView(resolveText);
			}
		}
	}

	/** 提示提交试题 */
	public void showSubmitDialog() {
		// Cannot be dismissed with back; confirm and cancel are handled by ResultDialogListener
		// and ExitCancelListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.exam_submit_paper).setCancelable(false)
				.setPositiveButton(R.string.ok, new ResultDialogListener(this))
				.setNegativeButton(R.string.cancel, new ExitCancelListener(this));
		builder.create().show();
	}

	/** 显示指定ID的题目 */
	public void showQuestion(String c) {
		// Resets the answer views first so a new question never shows the previous one's answer.
		answerShown = false;
		userAnswerText.setVisibility(View.GONE);
		answerLayout.setVisibility(View.GONE);
		resolveLayout.setVisibility(View.GONE);
		currentQuestion = ExamRecordDao.getQuestionDetail(c);
		// Score record for this id; the code below uses it without a null check, so every shown id
		// is expected to have one.
		ScoreRecord sr = scoreRecords.get(c);
		// 类型为5的题目不显示，直接跳过
		if (currentQuestion.getQuestionCount() == 5) {
			// Removing the id shifts the following ids down, so the same currentIndex now points
			// at the next question, which is shown recursively; several type 5 questions in a row
			// are skipped one after another.
			questionIds.remove(c);
			if (questionIds.size() > currentIndex) {
				currentQuestionId = (String) questionIds.get(currentIndex);
				showQuestion(currentQuestionId);
			} else {
				// When the list ends after the skip, the submit dialog opens only if the choice
				// count equals the number of remaining questions, otherwise the user is told there
				// is no next question.
				if (selectedOptions.size() == questionIds.size()) {
					showSubmitDialog();
				} else {
					ToastUtil.show(activity, R.string.exam_next_no_question);
				}
			}
		} else {
			// 获取所属大题
			try {
				currentParentId = currentQuestion.getPaperName();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// The parent detail is fetched with the id that may be null; the big-question title is
			// shown only when both the id and its title are non-null.
			PaperDetail parentQuestion = ExamRecordDao.getQuestionDetail(currentParentId);
			String parentQuestionTitle = parentQuestion.getPaperViewName();
			if (currentParentId == null || parentQuestionTitle == null) {
				parentTopicLayout.setVisibility(View.GONE);
				showParentButton.setVisibility(View.GONE);
			} else {
				if (parentQuestionTitle.contains("<table")
						|| parentQuestionTitle.contains("<img")
						|| parentQuestionTitle.contains("<TABLE")
						|| parentQuestionTitle.contains("<IMG")) {
					ExamView examView = new ExamView(activity);
					// Big-question title is prefixed with the record's getCorrectCount value and a
					// dot, e.g. 3 and "Case" give "3.Case".
					examView.loadParent(sr.getCorrectCount() + "."
							+ parentQuestionTitle);
					parentTopicLayout.removeAllViews();
					parentTopicLayout.addView(examView);
				} else {
					parentTopicText.setText(Html.fromHtml(
							sr.getCorrectCount() + "." + parentQuestionTitle,
							imageGetter, null));
					parentTopicLayout.removeAllViews();
					parentTopicLayout.addView(parentTopicText);
				}

				// A getBlankCount of 1 opens the big-question title at once; any other value keeps
				// it folded behind the toggle button.
				if (sr.getBlankCount() == 1) {
					parentTopicLayout.setVisibility(View.VISIBLE);
					showParentButton.setText(R.string.exam_hide_parent_title);
				} else {
					parentTopicLayout.setVisibility(View.GONE);
					showParentButton.setText(R.string.exam_show_parent_title);
				}
				showParentButton.setVisibility(View.VISIBLE);
			}

			// 问答题显示输入框，选择题显示选项
			if (currentQuestion.getQuestionCount() == 4) {
				// Refills the box from the saved text or clears it, so text from the previous
				// question does not carry over.
				if (fillAnswers.get(c) != null) {
					answerInput.setText(fillAnswers.get(c));
				} else {
					answerInput.setText("");
				}
				answerInput.setVisibility(View.VISIBLE);
				// Typed-answer questions have no options; the list is emptied and the existing
				// adapters are told, or created on the first such question.
				optionItems.clear();
				// QuestionAdapter没有创建时初始化
				if ((questionAdapter != null)) {
					questionAdapter.notifyDataSetChanged();
					optionAdapter.notifyDataSetChanged();
				} else {
					initAdapters();
				}
			} else {
				// Takes the question's own option list and marks each position found in
				// selectedOptions with state 3 and every other with 0, so earlier choices reappear
				// when returning to a question.
				optionItems = (ArrayList<QuestionItem>) currentQuestion
						.getQuestions();
				for (int i = 0; i < optionItems.size(); i++) {
					QuestionItem optionEntity = optionItems.get(i);
					if (selectedOptions.get(c) != null) {
						if (selectedOptions.get(c).contains(i)) {
							optionEntity.setState(3);
						} else {
							optionEntity.setState(0);
						}
					} else {
						optionEntity.setState(0);
					}

				}
				answerInput.setVisibility(View.GONE);
				questionList.setVisibility(View.VISIBLE);
				initAdapters();
			}

			// 判断收藏状态
			if (!storage.isFavoriteQuestion(c, UserSession.getUid())) {
				favoriteButton.setCompoundDrawablesWithIntrinsicBounds(
						null,
						activity.getResources().getDrawable(
								R.drawable.exam_icon_not_favorite), null, null);
				favoriteButton.setText(R.string.exam_do_favorite);
			} else {
				favoriteButton.setCompoundDrawablesWithIntrinsicBounds(
						null,
						activity.getResources().getDrawable(
								R.drawable.exam_icon_has_favorite), null, null);
				favoriteButton.setText(R.string.exam_cancel_favorite);
			}
			// 大题名称
			if (sr.getWrongCount() < 0) {
				partNameText.setText(sr.getCode());
			} else {
				String partName = new StringBuilder().append(
						QuestionGridBuilder.toChineseNumber(sr.getWrongCount()))
						.append("").append(sr.getCode()).toString();
				partNameText.setText(partName);
			}

			// 题目题干
			if (currentQuestion.getPaperViewName() != null) {
				try {
					// A missing or non-positive parent id uses the getCorrectCount prefix with a
					// dot; a positive parent id uses getBlankCount with no separator.
					if (currentParentId == null
							|| Integer.valueOf(currentParentId) <= 0) {
						String temp = sr.getCorrectCount() + "."
								+ currentQuestion.getPaperViewName();
						questionTopicText.setText(Html.fromHtml(temp,
								imageGetter, null));
						if (temp.contains("<table") || temp.contains("<img")
								|| temp.contains("<TABLE")
								|| temp.contains("<IMG")) {
							ExamView examView = new ExamView(activity);
							examView.loadContent(temp);
							questionTopicLayout.removeAllViews();
							questionTopicLayout.addView(examView);
						} else {
							questionTopicLayout.removeAllViews();
							questionTopicLayout.addView(questionTopicText);
						}
					} else {
						String temp = sr.getBlankCount() + ""
								+ currentQuestion.getPaperViewName();
						questionTopicText.setText(Html.fromHtml(temp,
								imageGetter, null));
						if (temp.contains("<table") || temp.contains("<img")
								|| temp.contains("<TABLE")
								|| temp.contains("<IMG")) {
							ExamView examView = new ExamView(activity);
							examView.loadContent(temp);
							questionTopicLayout.removeAllViews();
							questionTopicLayout.addView(examView);
						} else {
							questionTopicLayout.removeAllViews();
							questionTopicLayout.addView(questionTopicText);
						}
					}
				} catch (Exception e) {
					// If parsing the parent id fails, only the text view is updated with the
					// dot-numbered stem and the layout's children are left as they were.
					e.printStackTrace();
					questionTopicText.setText(Html.fromHtml(sr.getCorrectCount()
							+ "." + currentQuestion.getPaperViewName(),
							imageGetter, null));
				}
			}
		}

		// In mode 1 every question opened also shows its stored result and answer.
		if (examMode == 1) {
			showAnsweredResult();
		}
	}

	/** 启动作答结果处理线程 */
	public void startSyncTask() {
		// Runs once the user confirms submission; it receives this controller.
		new ResultSubmitThread(this).start();
	}

	/**
	 * 点击事件的响应
	 * */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Button_SubmitExam:
			// Saves pending typed text before checking whether anything was answered, so a typed
			// answer alone is enough to submit.
			if (currentQuestion != null
					&& currentQuestion.getQuestionCount() == 4) {
				String s = answerInput.getText().toString();
				if (s != null && !s.equals("")) {
					fillAnswers.put(currentQuestionId, s);
				} else {
					fillAnswers.remove(currentQuestionId);
				}
				try {
					InputMethodManager imm = (InputMethodManager) activity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
					imm.hideSoftInputFromWindow(answerInput.getWindowToken(), 2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// With no choices and no typed answers a warning is shown instead of the submit
			// dialog.
			if ((selectedOptions.size() <= 0) && (fillAnswers.size() <= 0)) {
				ToastUtil.show(activity, R.string.exam_warn_do_and_submit);

			} else {
				showSubmitDialog();
			}
			break;
		case R.id.Button_favorite:
			try {
				// Toggles the favorite for the id at currentIndex: an insert records course,
				// paper, paper view, question id and user; a delete needs only question id and
				// user.
				if (!storage.isFavoriteQuestion(questionIds.get(currentIndex),
						UserSession.getUid())) {
					storage.insertFavoriteQuestion(activity.center.getSiteCourseId(),
							activity.paper.getPaperId(),
							activity.paper.getPaperViewId(),
							(String) questionIds.get(currentIndex),
							UserSession.getUid());
					favoriteButton
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									activity.getResources()
											.getDrawable(
													R.drawable.exam_icon_has_favorite),
									null, null);
					favoriteButton.setText(R.string.exam_cancel_favorite);
					ToastUtil.show(activity, R.string.exam_favorite_success);
				} else {
					storage.deleteFavoriteQuestion(
							(String) questionIds.get(currentIndex),
							UserSession.getUid());
					favoriteButton
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									activity.getResources()
											.getDrawable(
													R.drawable.exam_icon_not_favorite),
									null, null);
					favoriteButton.setText(R.string.exam_do_favorite);
					ToastUtil.show(activity, R.string.exam_faovrite_cancel);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.Button_LastQuestion: // 上一题
		case R.id.btn_exam_previous:
			// 切换到上一题之前保存已经输入的答案
			if (currentQuestion != null
					&& currentQuestion.getQuestionCount() == 4) {
				String s = answerInput.getText().toString();
				if (s != null && !s.equals("")) {
					fillAnswers.put(currentQuestionId, s);
				} else {
					fillAnswers.remove(currentQuestionId);
				}
				try {
					InputMethodManager imm = (InputMethodManager) activity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(answerInput.getWindowToken(), 2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 切换到上一题
			if (questionIds.size() > currentIndex && (currentIndex > 0)) {
				currentIndex -= 1;
				currentQuestionId = (String) questionIds.get(currentIndex);
				showQuestion(currentQuestionId);
			} else {
				ToastUtil.show(activity, R.string.exam_previous_no_question);
			}
			break;
		case R.id.Button_NextQuestion:// 下一题
		case R.id.btn_exam_next:
			// 切换到下一题之前保存已经输入的答案
			if (currentQuestion != null
					&& currentQuestion.getQuestionCount() == 4) {
				String s = answerInput.getText().toString();
				if (s != null && !s.equals("")) {
					fillAnswers.put(currentQuestionId, s);
				} else {
					fillAnswers.remove(currentQuestionId);
				}
				try {
					InputMethodManager imm = (InputMethodManager) activity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(answerInput.getWindowToken(), 2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 下一题，逻辑同上题
			if (questionIds.size() > (currentIndex + 1)
					&& (currentIndex + 1 > 0)) {
				currentIndex += 1;
				currentQuestionId = (String) questionIds.get(currentIndex);
				showQuestion(currentQuestionId);
			} else {
				if (examMode == 1) {
					ToastUtil.show(activity, R.string.exam_next_no_question);
				} else {
					showLastQuestionDialog();
				}
			}
			break;
		case R.id.showAnswerButton:
			// 显示、隐藏答案
			if (answerShown) {
				hideAnswer();
			} else {
				if (currentQuestion != null
						&& currentQuestion.getQuestionCount() == 4) {
					String s = answerInput.getText().toString();
					if (s != null && !s.equals("")) {
						fillAnswers.put(currentQuestionId, s);
					} else {
						fillAnswers.remove(currentQuestionId);
					}
				}
				showAnswer();
			}
			break;
		case R.id.mistakeButton:// 错题记录
			showErrorRecord();
			break;
		case R.id.btn_help_show:// 帮助展示
			// Animation starts before the visibility change, and the help icon swaps to match the
			// new state.
			if (helpDialog.isShown()) {
				Animation animation = (Animation) AnimationUtils.loadAnimation(
						activity, R.anim.exam_help_close);
				helpDialog.startAnimation(animation);
				helpDialog.setVisibility(View.GONE);
				helpButton
						.setImageResource(R.drawable.exam_help_button_hide);
			} else {
				Animation animation = (Animation) AnimationUtils.loadAnimation(
						activity, R.anim.exam_help_show);
				helpDialog.startAnimation(animation);
				helpDialog.setVisibility(View.VISIBLE);
				helpButton
						.setImageResource(R.drawable.exam_help_button_show);
			}
			break;
		case R.id.showParentTitle:// 显示/隐藏大题题目
			if (parentTopicLayout.isShown()) {
				parentTopicLayout.setVisibility(View.GONE);
				showParentButton.setText(R.string.exam_show_parent_title);
				// Folding the title also scrolls the list back to its first row.
				questionList.setSelection(0);
			} else {
				parentTopicLayout.setVisibility(View.VISIBLE);
				showParentButton.setText(R.string.exam_hide_parent_title);
			}
			break;
		case R.id.Button_ask:
			// Paid users go straight to the FAQ; logged-in users see the purchase dialog if
			// expired, the reminder if the purchase state is "0", and otherwise the FAQ; others
			// see the login dialog.
			if (!UserSession.isPaidUser()) {
				if (UserSession.isLoggedIn()) {
					if (AppSettings.getInstance().isPurchaseExpired(UserSession.getUid())) {
						// 购买弹窗
						new PurchaseHelper(activity).showPurchaseDialog();
					} else if ("0".equals(AppSettings.getInstance().getPurchaseState(
							UserSession.getUid()))) {
						new PurchaseHelper(activity).showPurchaseReminder();
					} else {
						openFaqAsk();
					}
				} else {
					new PurchaseHelper(activity).showLoginDialog(activity
							.getString(R.string.course_not_buy_course_faq_download_exam));
				}
			} else {
				openFaqAsk();
			}

			break;

		}

	}

	private void openFaqAsk() {
		// Does nothing without a site course id; otherwise the FAQ screen gets the course id,
		// question id, question stem, a paper title built from center and course names, and type
		// 1.
		if (!TextUtils.isEmpty(paperInfo.getSiteCourseId())) {
			Intent faqIntent = new Intent(activity, FaqTopicActivity.class);
			faqIntent.putExtra("siteCourseID", paperInfo.getSiteCourseId());
			faqIntent.putExtra("QNo", currentQuestionId);
			String content = ExamRecordDao.getQuestionDetail(currentQuestionId).getPaperViewName();
			faqIntent.putExtra("QNoName", content);
			faqIntent.putExtra("QNoPaperName",
					paperInfo.getCenterName() + " "
							+ courseInfo.getPaperViewName());
			faqIntent.putExtra("type", 1);
			activity.startActivity(faqIntent);
		}
	}

	/** 绑定控件点击、条目选中、滚动事件监听 */
	private void bindListeners() {
		submitButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		askButton.setOnClickListener(this);
		lastQuestionButton.setOnClickListener(this);
		nextQuestionButton.setOnClickListener(this);
		showAnswerButton.setOnClickListener(this);
		mistakeButton.setOnClickListener(this);
		questionList.setOnItemClickListener(this);
		optionList.setOnItemClickListener(this);
		// ListScrollListener receives this controller as well.
		questionList.setOnScrollListener(new ListScrollListener(this));

	}

	/**
	 * ListView条目选择事件处理
	 * */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 题目列表带有头部View，位置需减一
		if (parent.getId() != R.id.exam_opions_list) {
			// Header row makes position 1 the first option in questionList, so it is shifted to 0
			// here.
			position--;
		}
		// Clicks on the header, footer or outside the options, or while canSelectOption is false,
		// change nothing.
		if ((position >= 0) && (position < optionItems.size())
				&& canSelectOption) {
			if (selectedOptions.get(currentQuestionId) != null) {
				// Clicking a chosen option unselects it, and an empty list drops the key, e.g.
				// type 1 with [0] and a tap on 0 leaves no entry.
				if (selectedOptions.get(currentQuestionId).contains(position)) {
					selectedOptions.get(currentQuestionId).remove(
							Integer.valueOf(position));
					optionItems.get(position).setState(0);
					if (selectedOptions.get(currentQuestionId).isEmpty()) {
						selectedOptions.remove(currentQuestionId);
					}
				} else {
					// For types 1 and 3 the earlier choice is cleared first, e.g. [2] then a tap
					// on 0 sets option 2 to state 0 and leaves [0]; other types keep adding,
					// giving [2, 0].
					if (((currentQuestion.getQuestionCount() == 1) || (currentQuestion
							.getQuestionCount() == 3))
							&& (!selectedOptions.get(currentQuestionId)
									.isEmpty())) {// 单选类题型先清除之前的选项
						optionItems.get(
								selectedOptions.get(currentQuestionId).get(0))
								.setState(0);
						selectedOptions.get(currentQuestionId).clear();
					}
					selectedOptions.get(currentQuestionId).add(position);
					optionItems.get(position).setState(3);
				}
			} else {
				// First choice for this question creates its list.
				ArrayList<Integer> tempSet = new ArrayList<Integer>();
				tempSet.add(position);
				selectedOptions.put(currentQuestionId, tempSet);
				optionItems.get(position).setState(3);
			}

			// Answer card cell follows whether the question still has any choice.
			if (selectedOptions.get(currentQuestionId) != null
					&& !selectedOptions.get(currentQuestionId).isEmpty()) {
				answerCard.setSelected(currentQuestionId, true);
			} else {
				answerCard.setSelected(currentQuestionId, false);
			}
			questionAdapter.notifyDataSetChanged();
			optionAdapter.notifyDataSetChanged();
			// Auto-advance needs the checkbox, a clicked option whose getOptionId is not 0, and a
			// type 1 or 3 question; it posts message 1 to autoNextHandler after 300 ms.
			if (autoNextCheckBox.isChecked()
					&& (optionItems.get(position).getOptionId() != 0)) {
				if ((currentQuestion.getQuestionCount() == 1)
						|| (currentQuestion.getQuestionCount() == 3)) {
					autoNextHandler.sendEmptyMessageDelayed(1, 300);
				}
			}
		}
	}

	/** 更新显示用时 */
	public void updateUseTime(int elapsedSeconds) {
		// Formatting of the seconds is left to ExamActivity.formatClock.
		String clock = ExamActivity.formatClock(elapsedSeconds);
		useTimeText.setText(clock);
	}

	/** 更新已做、共有题目数量 */
	public void updateCount(int doneCount) {
		// Shows the done count and the total separately, e.g. "5" and "/20"; the total reads
		// questionIds, which shrinks when type 5 questions are skipped.
		countText.setText(new StringBuilder().append(doneCount).toString());
		allCountText.setText(new StringBuilder().append("/")
				.append(questionIds.size()).toString());
	}

	/** 显示此题的错题记录 */
	private void showErrorRecord() {
		// Dialog shows how many error records the store holds for this question and user; the
		// confirm button uses RemoveErrorQuestionListener, and with no records only a toast is
		// shown.
		ArrayList<String> errors = storage.getErrorAnswers(currentQuestionId,
				UserSession.getUid());
		if (!errors.isEmpty()) {
			int count = errors.size();
			AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
			dialog.setTitle(R.string.exam_wrong_record);
			dialog.setMessage(new StringBuilder().append("此题出错了： ").append(count)
					.append("").toString());
			dialog.setPositiveButton(
					activity.getString(R.string.exam_set_resolved),
					new RemoveErrorQuestionListener(this));
			dialog.setNegativeButton(R.string.cancel,
					new RemoveQuestionCancelListener(this));
			dialog.create().show();
		} else {
			ToastUtil.show(activity, R.string.exam_no_error_record);
		}
	}

	/** 最后一题时提示交卷 */
	private void showLastQuestionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		String s = "已经是最后一题了，你可以交卷评分了";
		builder.setTitle(s);
		// Positive button carries the cancel label and the negative one the submit label, handled
		// by NoticeCancelListener and SubmitConfirmListener.
		builder.setPositiveButton(R.string.cancel, new NoticeCancelListener(this));
		builder.setNegativeButton(R.string.exam_submit_paper, new SubmitConfirmListener(this));
		builder.create().show();
	}

	/** 答题模式下的存储试题状态 */
	public void saveState() {
		// Only mode 0 keeps progress; the typed text is flushed first so the file holds it.
		if (examMode == 0) {
			try {
				if (currentQuestion != null
						&& currentQuestion.getQuestionCount() == 4) {
					String s = answerInput.getText().toString();
					if (s != null && !s.equals("")) {
						fillAnswers.put(currentQuestionId, s);
					} else {
						fillAnswers.remove(currentQuestionId);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				ObjectOutputStream oos;
				// File path is files dir / site course id / center id-paper id, the same path
				// restoreState reads.
				File dataFile = new File(activity.getFilesDir()
						.getAbsolutePath()
						+ "/"
						+ activity.center.getSiteCourseId()
						+ "/"
						+ activity.center.getCenterId()
						+ "-"
						+ activity.paper.getPaperId());
				// Any older file is deleted and its folder made before a new one is written.
				FileUtil.delete(dataFile.getPath());
				FileUtil.makeDirs(dataFile.getParent());
				dataFile.createNewFile();
				oos = new ObjectOutputStream(new FileOutputStream(dataFile));
				// Writes five objects in a fixed order: selections, typed answers, index, elapsed
				// seconds, then the card's selected ids or an empty list; restoreState reads them
				// back in this same order.
				oos.writeObject(selectedOptions);
				oos.writeObject(fillAnswers);
				oos.writeObject(currentIndex);
				oos.writeObject(elapsedSeconds);
				if (answerCard != null && answerCard.selectedIds != null) {
					oos.writeObject(answerCard.selectedIds);
				} else {
					oos.writeObject(new ArrayList<String>());
				}
				oos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** 恢复之前已做的数据 */
	@SuppressWarnings("unchecked")
	// 强制转型的报错，这里不检查
	public void restoreState() {
		// Only mode 0 restores; when no file exists the empty maps from the constructor and the
		// reset index are kept.
		if (examMode == 0) {
			try {
				File dataFile = new File(activity.getFilesDir()
						.getAbsolutePath()
						+ "/"
						+ activity.center.getSiteCourseId()
						+ "/"
						+ activity.center.getCenterId()
						+ "-"
						+ activity.paper.getPaperId());
				if (dataFile.exists()) {
					ObjectInputStream ois = new ObjectInputStream(
							new FileInputStream(dataFile));

					// Reads back in the order saveState writes; the fifth object, the card's
					// selected ids, is assigned to resultIds.
					selectedOptions = (HashMap<String, ArrayList<Integer>>) ois
							.readObject();
					fillAnswers = (HashMap<String, String>) ois.readObject();
					currentIndex = (Integer) ois.readObject();
					elapsedSeconds = (Integer) ois.readObject();
					resultIds = (ArrayList<String>) ois.readObject();
					ois.close();
					// 恢复后删除存档文件
					FileUtil.delete(dataFile.getPath());
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				// Any read or cast error is printed and the values already assigned before it are
				// kept.
				e.printStackTrace();
			}
		}
	}

}
