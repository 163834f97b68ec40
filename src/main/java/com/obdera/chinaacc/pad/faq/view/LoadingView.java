/*
 * Inline loading panel that inflates the shared loading layout at full width, centered
 * horizontally, and keeps references to its loading, failure and retry views.
 */
package com.obdera.chinaacc.pad.faq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;

public class LoadingView extends BaseRelative {

	/**
	 * These fields are assigned from initContent during the superclass constructor, so none of
	 * them may have an initializer, or the reference would be wiped afterwards.
	 */
	private LinearLayout loadingLayout;
	protected  TextView loadingText;
	private LinearLayout failLayout;
	private TextView netErrorText;
	protected  TextView retryView;
	private View contentView;

	public LoadingView(Context context) {
		super(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initContent(Context context) {
		contentView = View.inflate(context, R.layout.faq_loading_dialog, null);
		contentView.setLayoutParams(layoutParams);
		addView(contentView);
		initViews();
	}

	@Override
	protected void initParams() {
		super.initParams();
		// BaseRelative calls this before initContent, giving full width and wrapped height,
		// centered horizontally.
		createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				RelativeLayout.CENTER_HORIZONTAL);
	}

	private void initViews() {
		loadingLayout = (LinearLayout) findViewById(R.id.faq_loadding);
		failLayout = (LinearLayout) findViewById(R.id.faq_loadFail);
		retryView = (TextView) findViewById(R.id.faq_loadFail_reTry);
		netErrorText = (TextView) findViewById(R.id.faq_isnot_net);
		loadingText = (TextView) findViewById(R.id.faq_text_loading);
	}

}
