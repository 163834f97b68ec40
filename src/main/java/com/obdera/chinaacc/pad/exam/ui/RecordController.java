/*
 * Drives the center list in RecordActivity. It reads the starting position from the intent and
 * sends message 21, so that the handler loads centers and calls showCenters. showCenters hands the
 * selected center to PaperRecordView, which requests its records. Item taps move the selection and
 * reload records for the tapped center, and the back button finishes the activity.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.exam.adapter.CenterAdapter;
import com.obdera.chinaacc.pad.exam.entity.Center;

import java.util.ArrayList;

/**
 * 试卷记录课程列表
 */
public class RecordController implements OnClickListener, OnItemClickListener {

	/** 返回按键 */
    private Button backButton;

    /** 课程单位列表 */
    private ListView centerListView;

    /** 当前选择的单位索引 */
    private int selectedPosition = 0;

    /** 依赖的activity */
    private RecordActivity activity;
    
    /** 试卷记录列表 */
    PaperRecordView paperRecordView;

    /**
     * 构造函数
     *
     * @param activity
     */
    public RecordController(RecordActivity activity, Handler handler,PaperRecordView recordview) {
        this.activity = activity;
        this.paperRecordView = recordview;
        initViews();
        // The position is stored before message 21 is sent, so showCenters uses the intent's
        // value, or 0 when it is absent.
        selectedPosition = activity.getIntent()
                .getIntExtra("position", 0);
        handler.sendEmptyMessage(21);
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        centerListView = (ListView) activity
                .findViewById(R.id.examCenterListView);
        centerListView.setOnItemClickListener(this);
        backButton = (Button) activity.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
    }

    /**
     * 显示课程列表
     *
     * @param centers
     */
    public void showCenters(ArrayList<Center> centers) {
        // selectedPosition must lie within the list. With an empty list, only the loading
        // indicator is hidden and no records are requested.
        if (!centers.isEmpty()) {
            Center center = centers.get(selectedPosition);
            paperRecordView.setCenter(center);
        } else {
            activity.hideLoading();
        }
        CenterAdapter adapter = new CenterAdapter(activity, centers);
        centerListView.setAdapter(adapter);
        // The highlight is set on the new adapter after it is attached, so a rebuilt list keeps
        // the stored selection.
        adapter.setSelectedPosition(selectedPosition);
    }

    /**
     * 列表项被点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The index is stored so that a later showCenters call keeps this selection instead of the
        // intent's.
        this.selectedPosition = position;
        ((CenterAdapter) parent.getAdapter()).setSelectedPosition(position);
        Center center = (Center) parent.getAdapter().getItem(
                position);
        paperRecordView.setCenter(center);
    }

    /**
     * 点击事件，返回
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.backButton:// 返回
            activity.finish();
            break;
        default:
            break;
        }
    }

}
