/*
 * Fills the answer card cells of one part after submission. It reuses PracticeGridAdapter for the
 * cell label and for recording the cell height that QuestionGridBuilder sizes its grids with. Each
 * cell's mark is picked from the right, wrong and half-right id lists.
 */
package com.obdera.chinaacc.pad.exam.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.exam.entity.ScoreRecord;
import com.obdera.chinaacc.pad.exam.ui.ExamActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Answer card cells of one part after submitting: the question number and whether it was right,
 * wrong or half right.
 */
public class ResultGridAdapter extends BaseAdapter {

	private ArrayList<String> questionIds;
	private ExamActivity activity;
	private ArrayList<String> rightIds;
	private ArrayList<String> wrongIds;
	private ArrayList<String> halfIds;
	private HashMap<String, ScoreRecord> answerMap;

	/**
	 * Any of the three id lists or the answer map may be null; a null list matches no question.
	 */
	public ResultGridAdapter(ArrayList<String> questionIds, ExamActivity activity, ArrayList<String> rightIds,
			ArrayList<String> wrongIds, ArrayList<String> halfIds, HashMap<String, ScoreRecord> answerMap) {
		this.questionIds = questionIds;
		this.activity = activity;
		this.rightIds = rightIds;
		this.wrongIds = wrongIds;
		this.halfIds = halfIds;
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
		// The label comes from the answer map: a record with correct count 5 and blank count 2
		// reads "5-2", and a question with no record shows its position plus one, so position 0
		// shows "1".
		String questionId = questionIds.get(position);
		((TextView) convertView.findViewById(R.id.itemText)).setText(
				PracticeGridAdapter.questionLabel(answerMap, questionId, position));
		// The done mark belongs to the answering view, so it is always hidden here.
		convertView.findViewById(R.id.itemDoneImage).setVisibility(View.INVISIBLE);
		ImageView answerImage = (ImageView) convertView.findViewById(R.id.itemAnswerImage);
		// Checks run in the order right, wrong, half, so an id present in both the right and wrong
		// lists shows the right mark.
		if (rightIds != null && rightIds.contains(questionId)) {
			answerImage.setVisibility(View.VISIBLE);
			answerImage.setImageResource(R.drawable.exam_image_right);
		} else if (wrongIds != null && wrongIds.contains(questionId)) {
			answerImage.setVisibility(View.VISIBLE);
			answerImage.setImageResource(R.drawable.exam_image_error);
		} else if (halfIds != null && halfIds.contains(questionId)) {
			answerImage.setVisibility(View.VISIBLE);
			answerImage.setImageResource(R.drawable.exam_icon_answer);
		} else {
			// INVISIBLE rather than GONE keeps the image's layout space in unmarked cells.
			answerImage.setVisibility(View.INVISIBLE);
		}
		// Every bound cell overwrites the shared cell height with its own positive height.
		PracticeGridAdapter.recordItemHeight(convertView);
		return convertView;
	}
}
