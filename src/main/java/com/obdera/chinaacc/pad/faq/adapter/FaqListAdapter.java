/*
 * Adapter that builds each question row from a fresh inflation and hands question and answer
 * rendering to a single QuestionContentRenderer per adapter. It also wires each row's voice area
 * to play that row's recording. The player it exposes is a static field of the renderer, so every
 * adapter instance returns the same player.
 */
package com.obdera.chinaacc.pad.faq.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.faq.api.QuestionContentRenderer;
import com.obdera.chinaacc.pad.faq.model.FaqAnswer;
import com.obdera.chinaacc.pad.faq.model.FaqQuestion;

import java.util.List;

/**
 * 某道题目下的问题列表，每行显示问题内容（图片、录音）及回复；getView 每次新建行视图
 */
@SuppressLint("ViewHolder")
public class FaqListAdapter extends BaseAdapter {
	private Context context;
	private List<FaqQuestion> questions;
	private QuestionContentRenderer contentRenderer;

	public FaqListAdapter(Context context, List<FaqQuestion> questions) {
		this.context = context;
		this.questions = questions;
		contentRenderer = new QuestionContentRenderer(context);
	}

	/** 播放录音的播放器，没有播放时为 null */
	public MediaPlayer getPlayer() {
		return QuestionContentRenderer.player;
	}

	@Override
	public int getCount() {
		// questions must be non-null.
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
		final FaqQuestion question = questions.get(position);
		// Inflating with a null parent means the root's layout_ attributes from the XML are not
		// applied.
		View view = View.inflate(context, R.layout.faq_from_new_item, null);
		TextView questionTime = (TextView) view.findViewById(R.id.faq_from_question_times);
		TextView questionTitle = (TextView) view.findViewById(R.id.faq_from_question_title);
		LinearLayout questionLL = (LinearLayout) view.findViewById(R.id.question_ll);
		LinearLayout imageLL = (LinearLayout) view.findViewById(R.id.topic_question_image_LL);
		ImageView image = (ImageView) view.findViewById(R.id.topic_question_image);
		LinearLayout voiceLL = (LinearLayout) view.findViewById(R.id.topic_question_voice_palyer);
		final ImageView voiceState = (ImageView) view.findViewById(R.id.topic_question_palyer_state);
		LinearLayout blankLL = (LinearLayout) view.findViewById(R.id.topic_question_blank);
		View essence = view.findViewById(R.id.faq_from_essence);
		LinearLayout answerBlock = (LinearLayout) view.findViewById(R.id.faq_from_answer_ll);
		TextView answerTime = (TextView) view.findViewById(R.id.faq_from_answer_times);
		TextView answerTitle = (TextView) view.findViewById(R.id.faq_from_answer_title);
		LinearLayout answerLL = (LinearLayout) view.findViewById(R.id.answer_ll);

		questionTime.setText(question.getContent());
		// 问题正文在 createTime 中
		contentRenderer.renderContent(questionTitle, questionLL, imageLL, image, voiceLL, question, null,
				question.getCreateTime(), blankLL);
		// The listener captures this row's final question, so each row plays its own recording
		// through the shared renderer.
		voiceLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contentRenderer.playAudio(voiceState, question);
			}
		});
		// 精华问题（essential 存在 askerId 中）
		essence.setVisibility("1".equals(question.getAskerId()) ? View.VISIBLE : View.GONE);

		FaqAnswer answer = question.getAnswer();
		// The answer block shows only when hasAnswer is 1 and an answer object exists; hasAnswer 1
		// with a null answer still hides it.
		if (question.getHasAnswer() == 1 && answer != null) {
			answerBlock.setVisibility(View.VISIBLE);
			// The answer's title goes into the time view, and its content is passed to the text
			// renderer with no image or voice views.
			answerTime.setText(answer.getTitle());
			contentRenderer.renderTextContent(answerTitle, answerLL, null, null, null, null, answer,
					answer.getContent());
		} else {
			// GONE removes the block's space for a question without an answer.
			answerBlock.setVisibility(View.GONE);
		}
		return view;
	}
}
