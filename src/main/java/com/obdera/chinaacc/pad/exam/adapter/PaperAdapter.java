/*
 * Lists one center's papers. Each row shows the paper's total question count, its undone, wrong
 * and favourite counts, and the last exam date read from LastExamStore. getView recomputes the
 * three counts from ExamDao2 for the current user on every bind and writes them into the Paper
 * object. Tapping a count opens ExamActivity with the center, the paper and a cmd that names which
 * questions to show.
 */
package com.obdera.chinaacc.pad.exam.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.exam.dao.ExamDao2;
import com.obdera.chinaacc.pad.exam.entity.Center;
import com.obdera.chinaacc.pad.exam.entity.Paper;
import com.obdera.chinaacc.pad.exam.task.LastExamStore;
import com.obdera.chinaacc.pad.exam.ui.CenterPaperActivity;
import com.obdera.chinaacc.pad.exam.ui.ExamActivity;

import java.util.ArrayList;

/**
 * The papers of one center with their counts; each count opens the exam screen on that set of
 * questions (cmd 0 all, 2 undone, 3 mistakes, 4 favourites).
 */
public class PaperAdapter extends BaseAdapter {

	private CenterPaperActivity activity;
	private ArrayList<Paper> papers;
	private Center center;

	public PaperAdapter(CenterPaperActivity activity, ArrayList<Paper> papers, Center center) {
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.exam_paper_item, parent, false);
		}
		final Paper paper = papers.get(position);
		// the counts are read again on each refresh, so they follow the answers given since
		ExamDao2 store = new ExamDao2(activity);
		// Undone is the total minus the done count, e.g. 50 questions with 12 done gives 38. The
		// result is negative if the store holds more done answers than getQuesNum.
		paper.setUndoneCount(paper.getQuesNum() - store.countDoneQuestions(UserSession.getUserId(), paper.getPaperViewId()));
		paper.setErrorCount(store.countErrorQuestions(UserSession.getUserId(), paper.getPaperViewId()));
		paper.setFavoriteCount(store.countFavoriteQuestions(UserSession.getUserId(), paper.getPaperViewId()));
		((TextView) convertView.findViewById(R.id.nameTextView)).setText(paper.getPaperViewName());
		((TextView) convertView.findViewById(R.id.allNumTextView)).setText("" + paper.getQuesNum());
		((TextView) convertView.findViewById(R.id.undoNumTextView)).setText("" + paper.getUndoneCount());
		((TextView) convertView.findViewById(R.id.mistakeNumTextView)).setText("" + paper.getErrorCount());
		((TextView) convertView.findViewById(R.id.favoriteNumTextView)).setText("" + paper.getFavoriteCount());
		// Keyed by "paperId-" plus getPaperId, while the counts above use getPaperViewId.
		String doneDate = new LastExamStore(activity).read("paperId-" + paper.getPaperId());
		((TextView) convertView.findViewById(R.id.doneDateTextView)).setText(doneDate);
		// Every listener gets the same paper and differs only in cmd. They are bound again on each
		// call, so a recycled row opens its current paper.
		convertView.findViewById(R.id.allNumLayout).setOnClickListener(new ExamStartListener(paper, 0));
		convertView.findViewById(R.id.undoNumLayout).setOnClickListener(new ExamStartListener(paper, 2));
		convertView.findViewById(R.id.mistakeNumLayout).setOnClickListener(new ExamStartListener(paper, 3));
		convertView.findViewById(R.id.favoriteNumLayout).setOnClickListener(new ExamStartListener(paper, 4));
		return convertView;
	}

	/**
	 * Fixes a paper and a cmd at bind time. Its extras are read at click time, so any count
	 * changes made to the paper since the bind travel with it.
	 */
	private class ExamStartListener implements View.OnClickListener {
		private final Paper paper;
		private final int cmd;

		ExamStartListener(Paper paper, int cmd) {
			this.paper = paper;
			this.cmd = cmd;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, ExamActivity.class);
			// The center is the one passed to the adapter and is the same for every row. Putting
			// the Paper and Center objects as extras requires them to be Serializable or
			// Parcelable.
			intent.putExtra("center", center);
			intent.putExtra("paper", paper);
			intent.putExtra("cmd", cmd);
			intent.putExtra("paperViewId", paper.getPaperViewId());
			intent.putExtra("paperName", paper.getPaperViewName());
			intent.putExtra("centerName", center.getCenterName());
			activity.startActivity(intent);
		}
	}
}
