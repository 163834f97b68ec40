/*
 * Lays out FAQ questions two per list row, left and right, and fills each half with a type label,
 * the getGrade text, a status label with an icon, and HTML content drawn by
 * QuestionContentRenderer. Taps on the left half go to BoardItemClickListener and taps on the
 * right half go to BoardItemStartListener. Each listener either opens the detail screen or calls
 * showSubmitDialog. That dialog's buttons hand the question to SubmitClickListener or
 * DeleteClickListener, which post it to the shared handler. The question list is stored, not
 * copied, so getView reads whatever it holds at bind time.
 */
package com.obdera.chinaacc.pad.faq.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.faq.api.QuestionContentRenderer;
import com.obdera.chinaacc.pad.faq.model.FaqQuestion;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.StringUtil;

import java.util.List;

public class BoardAdapter extends BaseAdapter {
	private List<FaqQuestion> questions;
	/**
	 * Package-private so the click and dialog listeners can build intents and dialogs from it;
	 * BoardItemClickListener casts it to Activity.
	 */
	Context context;
	/**
	 * Receives the submit and delete messages posted from the draft dialog, so it must be non-null
	 * before either button is pressed.
	 */
	Handler handler;
	/**
	 * Created once per adapter and shared by every row for content rendering.
	 */
	private QuestionContentRenderer contentRenderer;

	public BoardAdapter(List<FaqQuestion> questions, Context context, Handler handler) {
		this.questions = questions;
		this.context = context;
		this.handler = handler;
		contentRenderer = new QuestionContentRenderer(context);
	}

	@Override
	public int getCount() {
		if (questions == null || questions.size() == 0) {
			return 0;
		} else {
			// Rounds up so that an odd last question still gets a row: 5 questions give 5 % 2 = 1,
			// so 5 / 2 + 1 = 3 rows, while 4 questions give 2 rows.
			return (questions.size() % 2) == 0 ? questions.size() / 2 : (questions.size() / 2 + 1);
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so the INVISIBLE right half of a short last row
		// never carries over into another row.
		View view = View.inflate(context, R.layout.faq_board_listview_item, null);
		// 左侧的数据显示
		RelativeLayout leftRelativeLayout = (RelativeLayout) view.findViewById(R.id.ll_left);
		ImageView iv_left = (ImageView) leftRelativeLayout.findViewById(R.id.iv_icon);
		TextView tv_left_title = (TextView) leftRelativeLayout.findViewById(R.id.tv_faqtype);
		TextView tv_left_time = (TextView) leftRelativeLayout.findViewById(R.id.tv_faq_coursename);
		TextView tv_left_status = (TextView) leftRelativeLayout.findViewById(R.id.tv_faq_status);
		TextView tv_left_content = (TextView) leftRelativeLayout.findViewById(R.id.tv_content);

		// 右侧的数据显示
		RelativeLayout rightRelativeLayout = (RelativeLayout) view.findViewById(R.id.ll_right);
		ImageView iv_right = (ImageView) rightRelativeLayout.findViewById(R.id.iv_icon);

		TextView tv_right_title = (TextView) rightRelativeLayout.findViewById(R.id.tv_faqtype);
		TextView tv_right_name = (TextView) rightRelativeLayout.findViewById(R.id.tv_faq_coursename);
		TextView tv_right_status = (TextView) rightRelativeLayout.findViewById(R.id.tv_faq_status);
		TextView tv_right_content = (TextView) rightRelativeLayout.findViewById(R.id.tv_content);

		// 每行显示两条，左右两侧对应的位置
		int leftPoint = position * 2;
		// Row 2 maps to questions 4 and 5; with 5 questions, index 5 is past the end and the right
		// half is hidden.
		int rightPoint = position * 2 + 1;

		// 设置数据，显示
		if (leftPoint < questions.size()) {
			FaqQuestion leftFaqQuestion = questions.get(leftPoint);
			// 填充数据：反馈种类
			setTypeLabel(tv_left_title, leftFaqQuestion);
			tv_left_time.setText(leftFaqQuestion.getGrade()); // 添加内容
			setStatusLabel(tv_left_status, leftFaqQuestion, iv_left);
			// The getCreateTime value is what is rendered as the HTML body here.
			contentRenderer.setHtmlText(tv_left_content, leftFaqQuestion.getCreateTime(), null, null);
			// The left half opens the detail screen through startActivityForResult, while the
			// right half uses BoardItemStartListener, which calls plain startActivity.
			leftRelativeLayout.setOnClickListener(new BoardItemClickListener(this, leftFaqQuestion));

			if (rightPoint < questions.size()) {
				FaqQuestion rightfaqQuestion = questions.get(rightPoint);
				// 填充数据：反馈种类
				setTypeLabel(tv_right_title, rightfaqQuestion);
				tv_right_name.setText(rightfaqQuestion.getGrade()); // 添加内容
				setStatusLabel(tv_right_status, rightfaqQuestion, iv_right);
				contentRenderer.setHtmlText(tv_right_content, rightfaqQuestion.getCreateTime(), null, null);
				rightRelativeLayout.setOnClickListener(new BoardItemStartListener(this, rightfaqQuestion));
			} else {
				rightRelativeLayout.setVisibility(View.INVISIBLE);
			}
		}

		return view;
	}

	/**
	 * The negative button is labelled submit and the positive button delete. Each listener posts
	 * the question to handler with its own what code, so the message handler does the work, not
	 * this adapter.
	 */
	final void showSubmitDialog(final FaqQuestion question) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("删除或提交草稿?");
		builder.setTitle("提示");
		builder.setNegativeButton("提交", new SubmitClickListener(this, question));
		builder.setPositiveButton("删除", new DeleteClickListener(this, question)).show();

	}

	private void setStatusLabel(TextView textView, FaqQuestion faqQuestion, ImageView imageView) {
		// Any positive getHasAnswer counts as answered. The answer's getTitle is parsed as
		// yyyy-MM-dd HH:mm:ss and shown as a friendly time before the reply label. A missing
		// answer or an empty title falls back to the bare label.
		if (faqQuestion.getHasAnswer() > 0) {
			if (faqQuestion.getAnswer() != null && !StringUtil.isEmpty(faqQuestion.getAnswer().getTitle())) {
				String time = DateUtil.toFriendlyTime(DateUtil.parseDate(faqQuestion.getAnswer().getTitle(), "yyyy-MM-dd HH:mm:ss"));
				textView.setText(time + "  回复");
			} else {
				textView.setText("回复");
			}
			imageView.setImageResource(R.drawable.icon_label_yhd);
		} else {
			// Unanswered questions split on getLikeCount: a value of 2 shows the unpublished label
			// with icon_label_cg, and any other value shows awaiting reply.
			if (faqQuestion.getLikeCount() == 2) {
				textView.setText("未发布");
				imageView.setImageResource(R.drawable.icon_label_cg);
			} else {
				textView.setText("等待回复");
				imageView.setImageResource(R.drawable.icon_label_whd);
			}
		}
	}

	private void setTypeLabel(TextView textView, FaqQuestion faqQuestion) {
		// Only the exact string "1" selects the course label; null or any other category gets the
		// exercise label.
		if ("1".equals(faqQuestion.getCategory())) {
			textView.setText("针对课程的提问");
		} else {
			textView.setText("针对题目的提问");
		}
	}

}
