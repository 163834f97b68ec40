/*
 * Lists one center's submitted attempts with the paper name, total score and creation time.
 * Tapping a row opens ExamActivity with cmd 1 and the attempt's score id, along with the same
 * center, paper, view id and name extras that PaperAdapter sends.
 */
package com.obdera.chinaacc.pad.exam.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.exam.entity.Center;
import com.obdera.chinaacc.pad.exam.entity.Paper;
import com.obdera.chinaacc.pad.exam.ui.ExamActivity;
import com.obdera.chinaacc.pad.exam.ui.RecordActivity;

import java.util.ArrayList;

/**
 * The submitted scores of one center; a row opens that attempt for review (cmd 1).
 */
public class PaperRecordAdapter extends BaseAdapter {

	private RecordActivity activity;
	private ArrayList<Paper> papers;
	private Center center;

	public PaperRecordAdapter(RecordActivity activity, ArrayList<Paper> papers, Center center) {
		this.activity = activity;
		this.papers = papers;
		this.center = center;
	}

	@Override
	public int getCount() {
		return papers == null ? 0 : papers.size();
	}

	@Override
	public Object getItem(int position) {
		return papers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.exam_record_item, parent, false);
		}
		final Paper paper = papers.get(position);
		((TextView) convertView.findViewById(R.id.nameTextView)).setText(paper.getPaperViewName());
		((TextView) convertView.findViewById(R.id.scoreTextView)).setText(paper.getTotalScore());
		((TextView) convertView.findViewById(R.id.timeTextView)).setText(paper.getCreateTime());
		// Bound again on each call, so a recycled row opens the attempt it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ExamActivity.class);
				intent.putExtra("center", center);
				intent.putExtra("paper", paper);
				intent.putExtra("cmd", 1);
				intent.putExtra("paperViewId", paper.getPaperViewId());
				// The score id is the extra that singles out this attempt among the paper's
				// records; PaperAdapter's launches do not send it.
				intent.putExtra("paperScoreID", paper.getScoreId());
				intent.putExtra("paperName", paper.getPaperViewName());
				intent.putExtra("centerName", center.getCenterName());
				activity.startActivity(intent);
			}
		});
		return convertView;
	}
}
