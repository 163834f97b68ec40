/*
 * Shows one question and its answer as a single list row. getView inflates the detail layout, puts
 * the getContent text in the time field, and hands the question body from getCreateTime to
 * QuestionContentRenderer. The answer block is filled only when getHasAnswer is 1. The header
 * shows getGrade for category "1"; otherwise it renders getAskerAvatar as HTML, switching to an
 * ExamView web view for images or tables. contentRenderer and question are package-private so that
 * VoiceClickListener can play the question's audio.
 */
package com.obdera.chinaacc.pad.faq.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.exam.task.ExamView;
import com.obdera.chinaacc.pad.faq.api.QuestionContentRenderer;
import com.obdera.chinaacc.pad.faq.model.FaqAnswer;
import com.obdera.chinaacc.pad.faq.model.FaqQuestion;

@SuppressLint("ViewHolder")
public class QuestionDetailAdapter extends BaseAdapter {
	private Context context;
	QuestionContentRenderer contentRenderer;
	FaqQuestion question;

	/**
	 * Gives callers the renderer that this adapter's row draws with.
	 */
	public QuestionContentRenderer getContentRenderer() {
		return contentRenderer;
	}

	public QuestionDetailAdapter(FaqQuestion question, Context context) {
		this.question = question;
		this.context = context;
		contentRenderer = new QuestionContentRenderer(context);
	}

	@Override
	public int getCount() {
		// Always exactly one row, whatever the question holds.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout is inflated fresh on each call, so removeView and addView in setContent never
		// act on a recycled layout.
		View view = View.inflate(context, R.layout.faq_detail_item, null);
		LinearLayout mainLL = (LinearLayout) view.findViewById(R.id.faq_mian_into_faqtype_ll);
		TextView courseName = (TextView) view.findViewById(R.id.faq_mian_into_qName_or_cName);// course name
		TextView tvFaqType = (TextView) view.findViewById(R.id.tv_faq_type);// faqType
		TextView textView1 = (TextView) view.findViewById(R.id.faq_mian_into_question_times);// question
		TextView questionTview = (TextView) view.findViewById(R.id.faq_mian_into_question_title);// question
		LinearLayout question_ll = (LinearLayout) view.findViewById(R.id.ll_question);
		LinearLayout questionImageLL = (LinearLayout) view.findViewById(R.id.faq_mian_into_question_image_LL);
		ImageView questionImage = (ImageView) view.findViewById(R.id.faq_mian_into_question_image);
		LinearLayout questionVoiceLL = (LinearLayout) view.findViewById(R.id.faq_mian_into_question_voice_palyer_LL);
		LinearLayout questionBlankLL = (LinearLayout) view.findViewById(R.id.faq_mian_into_question_blank);
		ImageView imageViewstate = (ImageView) view.findViewById(R.id.faq_mian_into_question_palyer_state);
		// answer
		LinearLayout answerLL = (LinearLayout) view.findViewById(R.id.faq_mian_into_answer_ll);
		LinearLayout answer_ll = (LinearLayout) view.findViewById(R.id.ll_answer);
		TextView textView3 = (TextView) view.findViewById(R.id.faq_mian_into_answer_times);
		TextView answerTextView = (TextView) view.findViewById(R.id.faq_mian_into_answer_title);

		LinearLayout answerImageLL = (LinearLayout) view.findViewById(R.id.faq_mian_into_answer_image_LL);
		ImageView answerImage = (ImageView) view.findViewById(R.id.faq_mian_into_answer_image);
		// 反馈时间
		textView1.setText(question.getContent());
		// 内容
		String text = question.getCreateTime();
		// The renderer fills the question's text, image and voice areas from this one content
		// string.
		contentRenderer.renderContent(questionTview, question_ll, questionImageLL, questionImage, questionVoiceLL, question, null, text, questionBlankLL);

		// Only a value of exactly 1 shows the answer block; with a null answer, the block is shown
		// but left unfilled.
		if (question.getHasAnswer() == 1) {
			answerLL.setVisibility(View.VISIBLE);
			FaqAnswer answer = question.getAnswer();
			if (answer != null) {
				String time = answer.getTitle();
				textView3.setText(time);
				// The answer's getTitle is shown as its time, and its getContent is rendered as
				// its body.
				contentRenderer.renderTextContent(answerTextView, answer_ll, answerImageLL, answerImage, null, null, answer, answer.getContent());
			}
		} else {
			answerLL.setVisibility(View.GONE);
		}
		// The listener reads adapter.question when tapped, so it plays the question this adapter
		// holds at that moment.
		questionVoiceLL.setOnClickListener(new VoiceClickListener(this, imageViewstate));
		if ("1".equals(question.getCategory())) {
			tvFaqType.setText("针对课程的提问");
			String name = question.getGrade();
			courseName.setText(name);
		} else {
			tvFaqType.setVisibility(View.GONE);
			String content = question.getAskerAvatar();
			setContent(courseName, mainLL, content);
		}
		return view;
	}

	/**
	 * The tag checks match only the all-lowercase and all-uppercase forms, so "<Img" takes the
	 * plain Html.fromHtml path. In the web view path, the text view is removed and an ExamView
	 * loaded with the raw HTML is inserted at index 1 of linearLayout. Content must not be null.
	 */
	private void setContent(TextView textView, LinearLayout linearLayout, String content) {
		// 判断是否含图片或表格，若有，将内容放入webview中加载
		if (content.contains("<img") || content.contains("<IMG") || content.contains("<table") || content.contains("<TABLE")) {
			linearLayout.removeView(textView);
			// 创建webview加载内容
			ExamView webView = new ExamView(context);
			webView.loadParent(content);
			linearLayout.addView(webView, 1);
		} else {
			textView.setText(Html.fromHtml(content));
		}
	}
}
