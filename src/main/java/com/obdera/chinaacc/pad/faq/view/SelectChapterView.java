/*
 * Step-by-step input view for locating a question. The chapter, page, question-number and measure
 * fields each appear together with the shared next button, and getters return their trimmed text.
 */
package com.obdera.chinaacc.pad.faq.view;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.annotation.BaseInjectView;
import com.obdera.chinaacc.pad.app.annotation.ClassId;
import com.obdera.chinaacc.pad.app.annotation.FieldId;

@ClassId(value = R.layout.select_chapter_layout)
public class SelectChapterView extends BaseInjectView {
	/**章节*/
	@FieldId(value = R.id.bt_select_chapter)
	private ImageButton chapterButton;
	@FieldId(value = R.id.et_chapter_ll)
	private RelativeLayout chapterLayout;
	@FieldId(value = R.id.et_chapter)
	private EditText chapterEdit;

	/**页码*/
	@FieldId(value = R.id.et_page)
	private EditText pageEdit;

	/**题号*/
	@FieldId(value = R.id.et_number)
	private EditText numberEdit;

	/**方案*/
	@FieldId(value = R.id.et_measure)
	private EditText measureEdit;

	@FieldId(value = R.id.bt_next)
	private Button nextButton;

	public SelectChapterView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Returns false, and the constructor calls initView explicitly instead.
	 */
	@Override
	protected boolean isAutoBind() {
		return false;
	}

	@Override
	public void bindListeners() {
		// chapterEdit is wired as a click target together with the two buttons.
		setClickListeners(chapterButton, nextButton, chapterEdit);
	}

	public void showChapterLayout() {
		// Each show method pairs one input with nextButton, so the caller moves through the steps
		// by calling them in turn.
		showViews(chapterLayout, nextButton);
	}

	public String getChapterText() {
		// Trimmed, so input of only whitespace reads as empty.
		return chapterEdit.getText().toString().trim();
	}

	public void showPageInput() {
		showViews(pageEdit, nextButton);
	}

	public String getPageText() {
		return pageEdit.getText().toString().trim();
	}

	public void showNumberInput() {
		showViews(numberEdit, nextButton);
	}

	public String getNumberText() {
		return numberEdit.getText().toString().trim();
	}

	public void showMeasureInput() {
		showViews(measureEdit, nextButton);
	}

	public String getMeasureText() {
		return measureEdit.getText().toString().trim();
	}

	public RelativeLayout getChapterLayout() {
		return chapterLayout;
	}

	public void setChapterText(CharSequence text) {
		chapterEdit.setText(text);
	}

	/**
	 * Returns the same layout as getChapterLayout.
	 */
	public RelativeLayout getChapterContainer() {
		return chapterLayout;
	}

	/**
	 * Hands out the edit fields themselves, so callers can change them directly.
	 */
	public EditText getPageEdit() {
		return pageEdit;
	}

	public EditText getNumberEdit() {
		return numberEdit;
	}

	public EditText getMeasureEdit() {
		return measureEdit;
	}
}
