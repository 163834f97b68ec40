/*
 * Lists the submitted papers of the center chosen in RecordActivity. setCenter records the center
 * and posts message 32 with its id. RecordHandler then loads the papers and passes them to
 * onPapersLoaded, which draws them below a header row only if the id still matches the selected
 * center.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.exam.adapter.PaperRecordAdapter;
import com.obdera.chinaacc.pad.exam.entity.Center;
import com.obdera.chinaacc.pad.exam.entity.Paper;

import java.util.ArrayList;

/**
 * 试卷记录列表
 */
public class PaperRecordView {

	/** 试卷记录列表 */
	private ListView recordListView;

	/** 试卷适配器 */
	private PaperRecordAdapter recordAdapter;
	/** 当前课程单位 */
	private Center selectedCenter;

	private RecordActivity activity;

	private Handler handler;

	public PaperRecordView(RecordActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		// 绑定控件
		initView();
	}

	/**
	 * 绑定控件
	 */
	public void initView() {
		recordListView = (ListView) activity
				.findViewById(R.id.examPaperRecordListView);
		LayoutInflater inflater = LayoutInflater.from(activity);
		View headView = inflater.inflate(R.layout.exam_record_header, null);
		// The header is added before any setAdapter call, which older Android ListView versions
		// require for headers.
		recordListView.addHeaderView(headView);
		recordListView.setVisibility(View.VISIBLE);
	}

	/**
	 * 加载试卷
	 * 
	 * @param centerId
	 * @param papers
	 */
	public void onPapersLoaded(String centerId, ArrayList<Paper> papers) {
		// Results for a center the user has since switched away from are dropped. setCenter must
		// have run first so that selectedCenter is set.
		if (centerId.equals(selectedCenter.getCenterId())) {
			showRecords(papers);
		}
	}

	/**
	 * 显示试卷
	 * 
	 * @param papers
	 */
	private void showRecords(ArrayList<Paper> papers) {
		activity.hideLoading();
		recordAdapter = new PaperRecordAdapter(
				activity, papers, selectedCenter);
		recordListView.setAdapter(recordAdapter);
	}

	/**
	 * 设置ExamCenter
	 * 
	 * @param center
	 */
	public void setCenter(Center center) {
		this.selectedCenter = center;
		// The center id travels as the message obj; RecordHandler's case 32 reads it back from
		// there.
		handler.sendMessage(handler.obtainMessage(
				32, this.selectedCenter
						.getCenterId()));
	}
}
