/*
 * Builds the answer sheet for an exam. For each paper part read from PaperScoreDao, it adds a
 * title and a four-column GridView of that part's question ids to a container layout. Mode 1 shows
 * a finished paper with time, score, right and wrong counts and right rate, taken from intent
 * extras or the database; any other mode shows a practice sheet that marks selected ids. Grids
 * start at 200 px high and GridRefreshHandler resizes them later. Taps go through
 * ItemClickListener to the ExamController, and setSelected keeps the selected list and the grids
 * in step.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.ui.ModelApplication;
import com.obdera.chinaacc.pad.exam.adapter.PracticeGridAdapter;
import com.obdera.chinaacc.pad.exam.adapter.ResultGridAdapter;
import com.obdera.chinaacc.pad.exam.dao.PaperScoreDao;
import com.obdera.chinaacc.pad.exam.entity.PaperPart;
import com.obdera.chinaacc.pad.exam.entity.ScoreRecord;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 生成answer sheet
 */
public class QuestionGridBuilder {
    /** 题目ID列表 */
    private ArrayList<String> questionIds;
    /**
     * Paper parts for paperId, in the order the DAO returns them. A part's index sets the numeral
     * in its title.
     */
    private ArrayList<PaperPart> sections;
    /**
     * 返回部分选中的item id列表
     */
    public ArrayList<String> selectedIds = new ArrayList<String>();
    private PaperScoreDao dataHelper;
    private LinearLayout container;
    /**
     * 返回item高度
     */
    public static int gridItemHeight = 0;
    /** App对象 */
    private ModelApplication app;
    /** activity对象 */
    ExamActivity activity;
    private View countLayout;
    /**
     * Read from the paperScoreID intent extra, or -1 when absent. It keys the result-mode database
     * lookups.
     */
    private int paperScoreId;
    /**
     * 1 selects the result sheet and any other value the practice sheet. It is also the fallback
     * for recordType.
     */
    private int mode;
    private String paperId;
    private String paperTitle;
    private TextView listTitleView;
    private View aboutLayout;
    /**
     * Every id in questionIds needs an entry here. A question lands in a part's grid only when its
     * record code equals that part's name.
     */
    private HashMap<String, ScoreRecord> answerMap;
    ExamController listener;
    /**
     * Created first in initView, because both fill methods post resize messages to it.
     */
    public Handler refreshHandler;
    /** 返回存放全部的gridview的列表 */
    ArrayList<GridView> gridViews;
    /**
     * Taken from the cmd_record extra, or from mode when that extra is negative or absent. It
     * picks the list title.
     */
    private int recordType;

    /**
     * One listener instance is shared by every grid.
     */
    private android.widget.AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(
            this);

    /**
     * 构造函数
     *
     * @param activity
     * @param mode
     * @param listener
     * @param paperId
     * @param paperName
     * @param qids
     */
    @SuppressLint("HandlerLeak")
    public QuestionGridBuilder(ExamActivity activity, int mode,
            ExamController listener, int paperId, String paperName,
            ArrayList<String> qids, HashMap<String, ScoreRecord> answerMap) {
        this.activity = activity;
        this.app = (ModelApplication) activity.getApplicationContext();
        this.mode = mode;
        // Stored as a string for the DAO part lookup below.
        this.paperId = "" + paperId;
        this.paperTitle = paperName;
        this.questionIds = qids;
        paperScoreId = activity.getIntent().getIntExtra("paperScoreID", -1);
        dataHelper = new PaperScoreDao(activity);
        // Parts are loaded before initView, because both fill methods iterate over them.
        sections = dataHelper.getPaperParts(this.paperId);
        this.listener = listener;
        this.answerMap = answerMap;
        initView();
    }

    /**
     * 构造函数，带已选中的题目ID列表
     */
    public QuestionGridBuilder(ExamActivity activity, int mode,
            ExamController listener, int paperId, String paperName,
            ArrayList<String> qids, HashMap<String, ScoreRecord> answerMap,
            ArrayList<String> selectedIds) {
        this.activity = activity;
        this.app = (ModelApplication) activity.getApplicationContext();
        this.mode = mode;
        this.paperId = "" + paperId;
        this.paperTitle = paperName;
        this.questionIds = qids;
        paperScoreId = activity.getIntent().getIntExtra("paperScoreID", -1);
        dataHelper = new PaperScoreDao(activity);
        sections = dataHelper.getPaperParts(this.paperId);
        this.listener = listener;
        this.answerMap = answerMap;
        // The caller's list is kept as the same object, so setSelected changes it in place.
        this.selectedIds = selectedIds;
        initView();
    }

    /**
     * 初始化刷新Handler
     */
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        refreshHandler = new GridRefreshHandler(this);
    }

    /**
     * 绑定控件，显示答案或其它标题
     *
     * @param activity
     */
    private void bindViews(Activity activity) {
        aboutLayout = activity.findViewById(R.id.aboutExamLayout);
        countLayout = activity.findViewById(R.id.countLayout);
        container = (LinearLayout) activity
                .findViewById(R.id.questionListLayout);
        listTitleView = (TextView) activity
                .findViewById(R.id.questionListTitleTextView);

        // For example, mode 1 with no cmd_record extra shows the all-questions title.
        recordType = activity.getIntent().getIntExtra("cmd_record", -1);
        if (recordType < 0) {
            recordType = mode;
        }
        switch (recordType) {
        case 0:
        case 1:
            // 全部
            listTitleView.setText(R.string.exam_all_question);
            break;
        case 2:
            // 未做
            listTitleView.setText(R.string.exam_undo_question);
            break;
        case 3:
            // 答错
            listTitleView.setText(R.string.exam_mistake_question);
            break;
        case 4:
            // 收藏
            listTitleView.setText(R.string.exam_favorite_question);
            break;

        // Values outside 0 to 4 leave the title as the layout defines it.
        default:
            break;
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // The handler comes first, then the views, because both fill methods use the container and
        // post to refreshHandler.
        initHandler();
        bindViews(activity);
        if (mode == 1) {
            aboutLayout.setVisibility(View.VISIBLE);
            countLayout.setVisibility(View.GONE);
            fillResult();
        } else {
            aboutLayout.setVisibility(View.GONE);
            countLayout.setVisibility(View.VISIBLE);
            fillPractice();
        }
    }

    /**
     * 填充已答完试卷
     */
    @SuppressLint("InflateParams")
    private void fillResult() {
        container.addView(LayoutInflater.from(activity).inflate(
                R.layout.exam_result_view, null));
        // The three id lists come from intent extras. If the right-id extra is absent, all three
        // are read from the database by paperScoreId.
        ArrayList<String> rightIds = activity.getIntent()
                .getStringArrayListExtra("rightQuestionIds");
        ArrayList<String> wrongIds = activity.getIntent()
                .getStringArrayListExtra("errorQuestionIds");
        ArrayList<String> halfIds = activity.getIntent()
                .getStringArrayListExtra("doneQuestionIds");
        int paperTime = -1;
        String paperScore = null;
        int paperTotalCount = -1;
        TextView usedTimeView, scoreView, doneNumView, rightView, wrongView, rightRateView;

        if (rightIds == null) {
            rightIds = dataHelper.getRightQuestionIds(paperScoreId);
            wrongIds = dataHelper.getWrongQuestionIds(paperScoreId);
            halfIds = dataHelper.getHalfRightQuestionIds(paperScoreId);
        }

        // If useTime is -1, time, score and done count are all taken from the database, overriding
        // any score or count extras.
        paperTime = activity.getIntent().getIntExtra("useTime", -1);
        paperScore = (String) activity.getIntent().getStringExtra("totalScore");
        paperTotalCount = activity.getIntent().getIntExtra("doneNums", -1);

        int wrongCount = wrongIds.size();
        int rightCount = rightIds.size();

        if (paperTime == -1) {
            paperTime = dataHelper.getSpendTime(paperScoreId);
            paperScore = dataHelper.getTotalScore(paperScoreId);
            paperTotalCount = dataHelper.countPaperQuestions(paperScoreId);
        }

        usedTimeView = (TextView) activity.findViewById(R.id.usedTimeTextView);
        scoreView = (TextView) activity.findViewById(R.id.scoreTextView);
        doneNumView = (TextView) activity.findViewById(R.id.doneNumsTextView);

        rightView = (TextView) activity.findViewById(R.id.rightTextView);
        wrongView = (TextView) activity.findViewById(R.id.wrongTextView);
        rightRateView = (TextView) activity
                .findViewById(R.id.rightRateTextView);

        listener.updateUseTime(paperTime);
        usedTimeView.setText(ExamActivity.formatDuration(paperTime));
        scoreView.setText(paperScore + "");
        doneNumView.setText(paperTotalCount + "");
        rightView.setText(rightCount + "");
        wrongView.setText(wrongCount + "");

        gridViews = new ArrayList<GridView>();

        int totalCount = 0;

        // Each part scans every question id. The rate's denominator is counted only during the
        // first part's pass, so each question is counted once.
        for (int i = 0; i < sections.size(); i++) {
            ArrayList<String> sectionIds = new ArrayList<String>();
            for (String quesIds : questionIds) {
                if (answerMap.get(quesIds).getCode()
                        .equals(sections.get(i).getPartName())) {
                    sectionIds.add(quesIds);
                }
                if (i == 0) {
                    // Questions for which isQuestionTypeFour is true are left out of the
                    // denominator.
                    if (!dataHelper.isQuestionTypeFour(quesIds)) {
                        totalCount++;
                    }
                }
            }
            // Parts with no questions get no title or grid, but numbering still follows the part
            // index. For example, if the second part is empty, the third is titled 三.
            if (!sectionIds.isEmpty()) {
                LayoutParams params = new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                LayoutParams gridParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT, 200);
                TextView titleView = createTitleView(params);
                GridView keyboardView = createGridView(gridParams);
                String seciontIdcount = sectionIds.size() + "";

                // The per-question score in the title is read from the part's last question.
                String scorse = dataHelper.getQuestionScore(sectionIds
                        .get(sectionIds.size() - 1));
                String titleString = toChineseNumber(i + 1) + "、"
                        + sections.get(i).getPartName();

                titleView.setText(titleString + "(" + seciontIdcount + "题，每题"
                        + scorse + "分)");
                keyboardView.setAdapter(new ResultGridAdapter(sectionIds, activity,
                        rightIds, wrongIds, halfIds, answerMap));

            }
        }
        double rightRate = 0.0;
        // The rate is the right count over that denominator. It stays zero when nothing was
        // answered right or wrong, or when the denominator is zero.
        if (wrongCount + rightCount > 0 && totalCount > 0) {
            rightRate = rightCount * 100.0 / totalCount;
        }
        // 保留两位小数
        double rightRateD = (int) Math.round(rightRate * 100) / 100.0;
        // The value is rounded to two decimals with round(x × 100) / 100. For example, 7 right of
        // 9 gives 77.777…, then 7778, then 77.78%.
        rightRateView.setText(rightRateD + "%");
        if (!gridViews.isEmpty()) {
            // The first resize pass is posted for one second later; none is posted when no grid
            // was created.
            refreshHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * 生成GridView
     *
     * @param params
     */

    public GridView createGridView(LayoutParams params) {
        // The grid is added to both the container and gridViews, so gridViews must already exist.
        // Its four columns match the row count used by GridRefreshHandler.
        GridView keyboardView = new GridView(activity);
        keyboardView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        keyboardView.setNumColumns(4);
        keyboardView.setHorizontalSpacing(8);
        keyboardView.setVerticalSpacing(7);
        keyboardView.setSelector(android.R.color.transparent);
        keyboardView.setOnItemClickListener(itemClickListener);

        // Margins are written into the caller's params object, which is mutated.
        params.bottomMargin = 5;
        params.leftMargin = 20;
        params.rightMargin = 20;
        container.addView(keyboardView, params);
        gridViews.add(keyboardView);
        return keyboardView;
    }

    /**
     * 生成Title 按钮
     *
     * @param params
     */
    public TextView createTitleView(LayoutParams params) {
        TextView titleView = new TextView(activity);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextAppearance(activity, R.style.exam_normal_text);
        params.leftMargin = 20;
        params.topMargin = 20;
        params.bottomMargin = 10;
        // The title is added to the container before its grid is created, so it sits above that
        // part's grid.
        container.addView(titleView, params);
        return titleView;
    }

    /**
     * 填充题目列表
     */
    private void fillPractice() {

        // 根据大题分组
        gridViews = new ArrayList<GridView>();

        for (int i = 0; i < sections.size(); i++) {
            // 放该大题的内容
            ArrayList<String> sectionIds = new ArrayList<String>();
            // 取出该大题对应的题
            for (String quesIds : questionIds) {
                // Same grouping as in fillResult: a question whose code matches no part name
                // appears in no grid.
                if (answerMap.get(quesIds).getCode()
                        .equals(sections.get(i).getPartName())) {
                    sectionIds.add(quesIds);
                }
            }
            if (sectionIds != null && sectionIds.size() > 0) {

                LayoutParams params = new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                LayoutParams gridParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT, 200);
                TextView titleView = createTitleView(params);
                GridView keyboardView = createGridView(gridParams);
                String seciontIdcount = sectionIds.size() + "";

                // 设置标题及格子数
                String scorse = dataHelper.getQuestionScore(sectionIds
                        .get(sectionIds.size() - 1));
                String titleString = toChineseNumber(i + 1) + "、"
                        + sections.get(i).getPartName();
                titleView.setText(titleString + "(" + seciontIdcount + "题，每题"
                        + scorse + "分)");
                // The practice adapter is given selectedIds, so refreshGrids reflects changes made
                // by setSelected.
                keyboardView
                        .setAdapter(new PracticeGridAdapter(
                                sectionIds, activity, selectedIds,
                                answerMap));
            }
        }

        if (!gridViews.isEmpty()) {
            refreshHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * 或输入完后更新grid
     *
     * @param questionId
     * @param show
     */
    @SuppressLint("NewApi")
    public void setSelected(String questionId, boolean show) {
        // Grids redraw only when the list actually changes. For example, selecting an id that is
        // already selected only triggers the count update.
        if (show) {
            if (!selectedIds.contains(questionId)) {
                selectedIds.add(questionId);
                refreshGrids();
            }
        } else {
            if (selectedIds.contains(questionId)) {
                selectedIds.remove(questionId);
                refreshGrids();
            }
        }
        // The count goes to the controller on every call, even when nothing changed.
        listener.updateCount(selectedIds.size());
    }

    /**
     * 更新grid
     */
    private void refreshGrids() {
        // A fill method must have run first, and each grid's adapter must be a BaseAdapter.
        for (GridView gridView : gridViews) {
            BaseAdapter gridAdapter = (BaseAdapter) gridView.getAdapter();
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 阿拉伯数字转成中文数字
     *
     * @param num
     * @return 中文数字
     */
    public static String toChineseNumber(int num) {
        String[] data = new String[] { "零", "一", "二", "三", "四", "五", "六", "七",
                "八", "九", "十", "十一", "十二" };
        // Only 0 to 12 map to numerals; any other value falls back to its digits, so 13 gives "13"
        // and -1 gives "-1".
        if (num < 0 || num >= data.length) {
            return num + "";
        }
        return data[num];
    }
}
