package com.obdera.chinaacc.pad.exam.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.exam.entity.ScoreRecord;
import com.obdera.chinaacc.pad.exam.ui.ExamActivity;
import com.obdera.chinaacc.pad.exam.ui.QuestionGridBuilder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Answer card cells of one part while answering: the question number, marked when answered.
 */
public class PracticeGridAdapter extends BaseAdapter {

	private ArrayList<String> questionIds;
	private ExamActivity activity;
	private ArrayList<String> selectedIds;
	private HashMap<String, ScoreRecord> answerMap;

	public PracticeGridAdapter(ArrayList<String> questionIds, ExamActivity activity,
			ArrayList<String> selectedIds, HashMap<String, ScoreRecord> answerMap) {
		this.questionIds = questionIds;
		this.activity = activity;
		this.selectedIds = selectedIds;
		this.answerMap = answerMap;
	}

	@Override
	public int getCount() {
		return questionIds == null ? 0 : questionIds.size();
	}

	@Override
	public Object getItem(int position) {
		return questionIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.exam_questionlist_item, parent, false);
		}
		String questionId = questionIds.get(position);
		((TextView) convertView.findViewById(R.id.itemText)).setText(questionLabel(answerMap, questionId, position));
		convertView.findViewById(R.id.itemDoneImage).setVisibility(
				selectedIds != null && selectedIds.contains(questionId) ? View.VISIBLE : View.INVISIBLE);
		convertView.findViewById(R.id.itemAnswerImage).setVisibility(View.GONE);
		recordItemHeight(convertView);
		return convertView;
	}

	/** The question's number in the paper, "n-m" for the m-th part of composite question n. */
	static String questionLabel(HashMap<String, ScoreRecord> answerMap, String questionId, int position) {
		ScoreRecord record = answerMap == null ? null : answerMap.get(questionId);
		if (record == null) {
			return "" + (position + 1);
		}
		if (record.getBlankCount() > 0) {
			return record.getCorrectCount() + "-" + record.getBlankCount();
		}
		return "" + record.getCorrectCount();
	}

	/**
	 * Tells the answer card builder how tall one cell is, so it can size the grids: the cell's own
	 * height where its layout fixes one, else the height its content measures.
	 */
	static void recordItemHeight(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int fixed = view.getLayoutParams() == null ? 0 : view.getLayoutParams().height;
		int height = view.getHeight() > 0 ? view.getHeight() : fixed > 0 ? fixed : view.getMeasuredHeight();
		if (height > 0) {
			QuestionGridBuilder.gridItemHeight = height;
		}
	}
}
