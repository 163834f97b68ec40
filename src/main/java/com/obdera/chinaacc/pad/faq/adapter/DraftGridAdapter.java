/*
 * Fills a grid of saved questions; each cell shows the trimmed getCreateTime text as its title,
 * getContent as its second line, and an optional check mark. The check mark depends on two pieces
 * of state set from outside: checkStates, with one int per position, and showCheck. Both are read
 * only when cells are bound.
 */
package com.obdera.chinaacc.pad.faq.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.faq.model.FaqQuestion;

import java.util.List;

public class DraftGridAdapter extends BaseAdapter {
	public static class ViewHolder {
		public TextView title;
		public TextView time;
		public TextView teacher;
	}

	private LayoutInflater inflater;
	private List<FaqQuestion> questions;
	private int count;
	private boolean showCheck;

	/**
	 * Holds one entry per question, with 0 for unchecked and any other value for checked; it must
	 * be at least as long as the list whenever showCheck is on.
	 */
	private int[] checkStates;

	/**
	 * Takes effect only for cells bound afterwards, so the caller must refresh the grid to redraw
	 * existing cells.
	 */
	public void setShowCheck(boolean showCheck) {
		this.showCheck = showCheck;
	}

	public DraftGridAdapter(Context context, List<FaqQuestion> questions, int[] checkStates) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.questions = questions;
		count = this.questions.size();
		this.checkStates = checkStates;
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	/**
	 * Stores the array without copying, so later edits to it are seen on the next bind.
	 */
	public void setCheckStates(int[] checkStates) {
		this.checkStates = checkStates;
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.faq_draft_grid_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.faq_grid_title);
			holder.time = (TextView) convertView.findViewById(R.id.faq_grid_time);
			holder.teacher = (TextView) convertView.findViewById(R.id.faq_grid_teacher);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With no checkStates, the teacher view's visibility is left as the layout or an earlier
		// bind set it.
		if (checkStates != null) {
			if (!showCheck) {
				holder.teacher.setVisibility(View.INVISIBLE);
			} else {
				holder.teacher.setVisibility(View.VISIBLE);
				// For example, checkStates {0, 1} shows the unchecked drawable in cell 0 and the
				// checked one in cell 1.
				if (checkStates[position] == 0) {
					holder.teacher.setBackgroundResource(R.drawable.answer_icon_check_no);
				} else {
					holder.teacher.setBackgroundResource(R.drawable.answer_icon_check_ok);
				}
			}
		}
		FaqQuestion question = questions.get(position);
		holder.title.setText(trimContent(question.getCreateTime()));
		holder.time.setText(question.getContent());
		return convertView;
	}

	/**
	 * Cuts the HTML at the first "<img" if one is present, otherwise at the first "<cdel_voice>",
	 * so "ab<img src=x>" becomes "ab". The image check wins even when a voice tag comes earlier.
	 * Content must not be null.
	 */
	private String trimContent(String content) {
		// 处理图片
		if (content.contains("<img")) {
			content = content.substring(0, content.indexOf("<img"));
		} else if (content.contains("<cdel_voice>")) {
			content = content.substring(0, content.indexOf("<cdel_voice>"));
		}
		return content;
	}
}
