/*
 * Lists questions as rows of a title and a friendly time, reusing rows through a ViewHolder in the
 * view tag. The time comes from parsing getContent with DateUtil, and the title comes from
 * getTitle, cut to fit.
 */
package com.obdera.chinaacc.pad.faq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.faq.model.FaqQuestion;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.StringUtil;

import java.util.List;

public class FromListAdapter extends BaseAdapter {
	private List<FaqQuestion> questions;
	private LayoutInflater inflater;

	public FromListAdapter(Context context, List<FaqQuestion> questions) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.questions = questions;
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.faq_from_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.faq_from_title);
			holder.teacher = (TextView) convertView.findViewById(R.id.faq_from_teacher);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FaqQuestion question = questions.get(position);
		// 格式化时间
		String time = DateUtil.toFriendlyTime(DateUtil.parseDate(question.getContent()));
		holder.teacher.setText(time);
		if (question != null && !StringUtil.isEmpty(question.getTitle())) {
			// Titles under 20 characters are shown whole. From 20 characters on, the first 19
			// characters plus "..." are shown, so a 25-character title becomes 22 characters.
			if (question.getTitle().length() < 20) {
				holder.title.setText(question.getTitle());
			} else {
				holder.title.setText(question.getTitle().substring(0, 19) + "...");
			}
		} else {
			// A missing or empty title clears the text, which also wipes a value left by a
			// recycled row.
			holder.title.setText("");
		}
		return convertView;
	}

	static class ViewHolder {
		private TextView title;
		private TextView teacher;
	}
}
