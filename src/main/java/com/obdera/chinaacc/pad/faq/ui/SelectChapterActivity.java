/*
 * Collects where a question belongs for one FaqStatistics category: a chapter from a popup, plus
 * optional page, question-number and section inputs. It then opens FaqNewAskActivity with them.
 * loadChapters queues a FaqDetailRequest for the category's chapter list whose listeners are given
 * this activity, and callUpdateChapterSelection then stores section attachments and reveals the
 * inputs the chapter items ask for. onClick opens the chapter popup or runs validateAndAsk, which
 * copies visible inputs into fields that buildChapterInput packs into a FaqTeacher. An OK result
 * from the ask screen is passed back to the caller and closes this screen.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.faq.api.FaqApi;
import com.obdera.chinaacc.pad.faq.model.FaqImage;
import com.obdera.chinaacc.pad.faq.model.FaqQuestion;
import com.obdera.chinaacc.pad.faq.model.FaqSection;
import com.obdera.chinaacc.pad.faq.model.FaqStatistics;
import com.obdera.chinaacc.pad.faq.model.FaqSubItem;
import com.obdera.chinaacc.pad.faq.model.FaqTeacher;
import com.obdera.chinaacc.pad.faq.request.FaqDetailRequest;
import com.obdera.chinaacc.pad.faq.view.ChapterPopupWindow;
import com.obdera.chinaacc.pad.faq.view.LoadingView;
import com.obdera.chinaacc.pad.faq.view.SelectChapterView;
import com.obdera.chinaacc.pad.faq.widget.DataCallback;
import com.obdera.chinaacc.pad.faq.widget.LoadErrLayout;
import com.obdera.chinaacc.pad.faq.widget.LoadingLayout;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.widget.ToastUtil;

import java.util.List;

public class SelectChapterActivity extends BaseUiActivity {
	/**
	 * Attachments of the current section, set only by updateChapterSelection when the chapter
	 * item's end time is 0 and read by showChapterPopup; null until then.
	 */
	private List<FaqImage> sectionList;
	String chapterCode;
	String chapterName;
	private String pageNumber;
	private String questionNumber;
	private String sectionNumber;
	private LinearLayout rootLayout;
	private TextView titleView;
	private String title;
	private LoadingLayout loadingLayout;
	protected LoadErrLayout loadErrLayout;
	private LoadingView loadingView;
	String courseCode;
	/**
	 * Indexed by the inputType passed to updateChapterSelection, which must be a valid position in
	 * it.
	 */
	List<FaqSubItem> chapterItems;
	private FaqStatistics category;
	ChapterPopupWindow chapterPopup;
	SelectChapterView chapterView;

	// Lets the listener classes of this package reach the private updateChapterSelection
	static void callUpdateChapterSelection(SelectChapterActivity activity, int inputType, FaqSection curSection) {
		activity.updateChapterSelection(inputType, curSection);
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.select_chapter_activity);
	}

	@Override
	protected void readIntentExtras() {
		Intent intent = getIntent();
		// The category extra is required, since the title is built from its label right away.
		category = (FaqStatistics) intent.getSerializableExtra("category");
		String courseName = intent.getStringExtra("CourseName");
		title = courseName + " " +category.getLabel();
	}

	@Override
	protected void findViews() {
		rootLayout = (LinearLayout) findViewById(R.id.ll_root_layout);
		titleView = (TextView) findViewById(R.id.faq_title);
		titleView.setTextSize(15.0F);
		titleView.setText(title);
		loadErrLayout = (LoadErrLayout) findViewById(R.id.LoadErrLayout);
		loadingLayout = (LoadingLayout) findViewById(R.id.LoadingLayout);
		loadingView = (LoadingView) findViewById(R.id.faq_LoadingView);
		chapterView = new SelectChapterView(this);
		rootLayout.addView(chapterView.getView());
	}

	@Override
	protected void setListeners() {
		chapterView.initViews();
		setRetryListener(new ChapterCancelClickListener(this));
	}

	@Override
	protected void onRetry() {
		loadChapters();
	}

	@Override
	protected void onStopLoad() {
		hideKeyboard();
	}

	final void loadChapters() {
		// onRetry calls this. Offline, no request is made and the error layout takes the loading
		// layout's place.
		if (NetworkUtil.isNetworkAvailable(mContext)) {
			showLoading();
			requestChapters(category);
			setChapterCallback(chapterCallback);
		} else {
			hideLoading();
			showError(true);
		}
	}

	/**
	 * Fills a fresh FaqQuestion with the same mapping the category list click uses, total as voice
	 * url and count as site course id, with category "1". It sends it with the chapter input,
	 * course code and title.
	 */
	final void startAsk() {
		FaqQuestion faqQuestion = new FaqQuestion();
		faqQuestion.setVoiceUrl("" + category.getTotal());
		faqQuestion.setSiteCourseId("" + category.getCount());
		faqQuestion.setCategory("1");
		FaqTeacher chapterInput = buildChapterInput();
		Intent intent = new Intent(SelectChapterActivity.this,
				FaqNewAskActivity.class);
		intent.putExtra("type", 0);
		intent.putExtra("chapterInput", chapterInput);
		intent.putExtra("question", faqQuestion);
		intent.putExtra("code", courseCode);
		intent.putExtra("faqTitle", title);
		// onActivityResult does not check request code 1234, so any OK result finishes this
		// screen.
		startActivityForResult(intent, 1234);
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}

	/**
	 * Any existing popup is dismissed if it is showing and is then dropped. Each call therefore
	 * builds a new ChapterPopupWindow over the current sectionList and shows it below the chapter
	 * layout.
	 */
	private void showChapterPopup() {
		if (chapterPopup != null) {
			if (chapterPopup.isShowing()) {
				chapterPopup.dismiss();
				chapterPopup = null;
			}
			chapterPopup = null;
		}

		if (chapterPopup == null) {
			chapterPopup = new ChapterPopupWindow(mContext, sectionList,
					new ChapterItemClickListener(this));
			if (!chapterPopup.isShowing()) {
				chapterPopup.showAsDropDown(chapterView.getChapterLayout());
			}
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new ChapterFinishHandler(this);

	/**
	 * Each of the five inputs falls back to an empty string when StringUtil.isNotNull rejects it.
	 * The mapping is chapterCode to name, chapterName to role, pageNumber to school,
	 * questionNumber to photo and sectionNumber to introduction.
	 */
	private FaqTeacher buildChapterInput() {
		FaqTeacher chapterInput = new FaqTeacher();
		if (StringUtil.isNotNull(chapterCode)) {
			chapterInput.setName(chapterCode);
		} else {
			chapterInput.setName("");
		}
		if (StringUtil.isNotNull(chapterName)) {
			chapterInput.setRole(chapterName);
		} else {
			chapterInput.setRole("");
		}
		if (StringUtil.isNotNull(pageNumber)) {
			chapterInput.setSchool(pageNumber);
		} else {
			chapterInput.setSchool("");
		}
		if (StringUtil.isNotNull(questionNumber)) {
			chapterInput.setPhoto(questionNumber);
		} else {
			chapterInput.setPhoto("");
		}
		if (StringUtil.isNotNull(sectionNumber)) {
			chapterInput.setIntroduction(sectionNumber);
		} else {
			chapterInput.setIntroduction("");
		}
		return chapterInput;
	}

	protected void setRetryListener(View.OnClickListener listener) {
		loadErrLayout.setRetryClickListener(listener);
	}

	protected void showError(boolean show) {
		loadErrLayout.setLayoutVisible(show);
	}

	protected void showLoading() {
		loadingLayout.show();
	}

	protected void hideLoading() {
		loadingLayout.hide();
	}

	DataCallback<FaqSection> chapterCallback = new ChapterListCallback(this);
	/**
	 * An end time of 0 on the selected chapter item makes the current section's attachments the
	 * popup's data and reveals the chapter layout. Then the item's name picks the page,
	 * question-number or section input, and any other name reveals none. Nothing is hidden here,
	 * so inputs revealed by an earlier call stay visible.
	 */
	private void updateChapterSelection(int inputType, FaqSection curSection) {
		if (chapterItems.get(inputType).getEndTime() == 0) {
			sectionList = curSection.getAttachments();
			chapterView.showChapterLayout();
		}
		String name = chapterItems.get(inputType).getName();
		if (name != null && !"".equals(name)) {
			if ("页码".equals(name)) {
				chapterView.showPageInput();
			} else if ("题号".equals(name)) {
				chapterView.showNumberInput();
			} else if ("节".equals(name)) {
				chapterView.showMeasureInput();
			}
		}
	}

	/**
	 * The URL uses the category's total and rank as strings. The request is queued without a tag,
	 * and onStopLoad here only hides the keyboard, so it is not cancelled when loading stops.
	 */
	public void requestChapters(FaqStatistics stats) {
		FaqApi faqApi = new FaqApi();
		String url = faqApi.getChapterListUrl("" + stats.getTotal(),
				"" + stats.getRank());
		DebugMode.log(tag, "ChapterApiUrl : " + url);

		FaqDetailRequest request = new FaqDetailRequest(url,
				new ChapterResponseListener(this), new ChapterErrorListener(
						this), this);
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	public void setChapterCallback(DataCallback<FaqSection> callback) {
		chapterCallback = callback;
	}

	@Override
	public void onClick(View v) {
		// The chapter text field and the select button act alike: both close the keyboard and open
		// a fresh popup. super.onClick still runs afterwards for every id.
		switch (v.getId()) {
		case R.id.et_chapter:
			hideKeyboard();
			showChapterPopup();
			break;
		case R.id.bt_select_chapter:
			hideKeyboard();
			showChapterPopup();
			break;
		case R.id.bt_next:
			validateAndAsk();
			break;
		}
		super.onClick(v);
	}

	/**
	 * Checks only visible inputs, in the order chapter, page, question number, section. The first
	 * failure shows its toast and stops, and each checked value is stored in its field even when
	 * it fails. Hidden inputs keep whatever value an earlier attempt stored.
	 */
	private void validateAndAsk() {
		// 验证章节
		if (chapterView.getChapterContainer().getVisibility() == View.VISIBLE) {
			chapterCode = chapterView.getChapterText();
			if (!StringUtil.isNotNull(chapterCode)) {
				ToastUtil.show(mContext, "请选择章节");
				return;
			}
		}

		// 验证页码
		if (chapterView.getPageEdit().getVisibility() == View.VISIBLE) {
			pageNumber = chapterView.getPageText();
			// Pages longer than 5 characters are rejected, so "123456" fails here. An empty entry
			// passes this check and is caught by the next one.
			if (pageNumber.length() < 0 || pageNumber.length() > 5) {
				ToastUtil.show(mContext, "请输入正确的页码");
				return;
			}
			if (!StringUtil.isNotNull(pageNumber)) {
				ToastUtil.show(mContext, "请输入页码");
				return;
			}
		}
		// 验证题号
		if (chapterView.getNumberEdit().getVisibility() == View.VISIBLE) {
			questionNumber = chapterView.getNumberText();
			// Question numbers allow up to 6 characters, so "1234567" is rejected.
			if (questionNumber.length() < 0 || questionNumber.length() > 6) {
				ToastUtil.show(mContext, "请输入正确的题号");
				return;
			}
			if (!StringUtil.isNotNull(questionNumber)) {
				ToastUtil.show(mContext, "请输入题号");
				return;
			}

		}
		// 验证节
		if (chapterView.getMeasureEdit().getVisibility() == View.VISIBLE) {
			sectionNumber = chapterView.getMeasureText();
			if (!StringUtil.isNotNull(sectionNumber)) {
				ToastUtil.show(mContext, "请输入小节号");
				return;
			}

		}
		hideKeyboard();
		startAsk();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On OK the result code is passed on without data and this screen closes; other results
		// keep it open.
		if (resultCode == Activity.RESULT_OK) {
			setResult(resultCode);
			finish();
		}
	}
	
	/**
	 * Does nothing when no view has focus, since the window token is taken from the focused view.
	 */
	public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
