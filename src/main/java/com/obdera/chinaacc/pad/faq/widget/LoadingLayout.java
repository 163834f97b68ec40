/*
 * Builds a loading-state panel in code: a picture centred horizontally above an inner row, and the
 * row, centred in the parent, holds a small spinning progress bar with a grey label to its right.
 * initLayout adds the picture first and the row second. The picture is anchored to the row through
 * LAYOUT_ID and the label to the bar through PROGRESS_ID, so these ids tie the three pieces
 * together. show and hide switch the whole panel between visible and gone.
 */
package com.obdera.chinaacc.pad.faq.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.frame.util.ResourceUtil;
import com.obdera.frame.widget.BaseRelativeLayout;

/**
 * 页面正在加载时的状态页面
 */
public class LoadingLayout extends BaseRelativeLayout {
	private TextView loadText;
	private ImageView loadImage;
	private ProgressBar progressBar; 
	/**
	 * Id of the inner row, used as the anchor that keeps the picture above it.
	 */
	private final static int LAYOUT_ID = 999;
	/** 进度条的id **/
	private final static int PROGRESS_ID = 899;

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadingLayout(Context context) {
		super(context);
	}

	@Override
	protected void initLayout(Context context) {
		initLoadImage(context);
		initLoadingView(context);
	}

	/** 加载中的图片 **/
	private void initLoadImage(Context context) {
		RelativeLayout.LayoutParams loadImageLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		loadImageLp.addRule(RelativeLayout.ABOVE, LAYOUT_ID);
		loadImageLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.loadImage = new ImageView(context);
		this.loadImage.setImageResource(R.drawable.common_load);
		this.loadImage.setLayoutParams(loadImageLp);
		this.addView(loadImage);
	}

	/**
	 * 设置正在加载时的图片，默认为common_load图片
	 * 
	 * @param res
	 */
	public void setLoadImage(int res) {
		this.loadImage.setImageResource(res);
	}

	/** 设置正在加载时的进度条文字信息 **/
	public void setLoadText(CharSequence text) {
		// loadText is created in initLoadingView, so the text setters work only after initLayout
		// has run.
		this.loadText.setText(text);
	}

	/** 设置正在加载时的进度条文字信息 **/
	public void setLoadText(int resID) {
		this.loadText.setText(ResourceUtil.getString(resID));
	}

	/** 初始化加载中的界面内容 **/
	private void initLoadingView(Context context) {
		RelativeLayout loadViewRl = new RelativeLayout(context);
		loadViewRl.setId(LAYOUT_ID);
		RelativeLayout.LayoutParams loadViewRlLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		loadViewRlLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		// RelativeLayout subtracts this margin when it places the picture ABOVE the row, which
		// leaves a 15dp gap between them.
		loadViewRlLp.topMargin = dpToPx(15);
		loadViewRl.setLayoutParams(loadViewRlLp);

		// A fixed 30dp square keeps the spinner small next to the label.
		RelativeLayout.LayoutParams progressBarLp = new RelativeLayout.LayoutParams(dpToPx(30), dpToPx(30));
		progressBar = new ProgressBar(context);
		progressBarLp.addRule(RelativeLayout.CENTER_VERTICAL);
		progressBar.setLayoutParams(progressBarLp);
		// progress_rotate replaces the platform's default indeterminate animation.
		progressBar.setIndeterminateDrawable(ResourceUtil.getDrawable(R.drawable.progress_rotate));
		progressBar.setId(PROGRESS_ID);

		loadText = new TextView(context);
		RelativeLayout.LayoutParams progressTextLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		progressTextLP.addRule(RelativeLayout.CENTER_VERTICAL);
		// The label sits 15dp to the right of the bar, and both are centred vertically inside the
		// row.
		progressTextLP.addRule(RelativeLayout.RIGHT_OF, PROGRESS_ID);
		progressTextLP.leftMargin = dpToPx(15);
		loadText.setLayoutParams(progressTextLP);
		loadText.setTextColor(Color.parseColor("#CCCCCC"));
		loadText.setText("正在加载数据");
		loadViewRl.addView(progressBar);
		loadViewRl.addView(loadText);
		this.addView(loadViewRl);
	}
	
	
	public void show(){
		setVisibility(View.VISIBLE);
	}
	
	public void hide(){
		// GONE, so a hidden loading panel takes no space.
		setVisibility(View.GONE);
	}
}
