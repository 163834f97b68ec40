/*
 * Builds an error-state panel in code: a retry button centred in the parent, with a grey message
 * above it whose top compound drawable acts as the error picture. initLayout creates the text
 * first and the button second. The public setters only restyle these two children or switch the
 * whole panel between visible and gone, so they assume initLayout has already created both views.
 */
package com.obdera.chinaacc.pad.faq.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.frame.util.ResourceUtil;
import com.obdera.frame.widget.BaseRelativeLayout;

/**
 * 页面加载失败的界面布局
 */
public class LoadErrLayout extends BaseRelativeLayout {
	private TextView errText;
	private Button retryButton;
	/** 重试按钮的id，提示文字放在它的上方 **/
	private final static int BUTTON_ID = 89;

	public LoadErrLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadErrLayout(Context context) {
		super(context);
	}

	/** 初始化失败界面的内容 **/
	private void initErrView(Context context) {
		this.errText = new TextView(context);
		this.errText.setText("很抱歉,数据加载失败,请稍后重试");
		this.errText.setTextColor(Color.parseColor("#CCCCCC"));
		// setLoadImage dereferences errText, so this call is valid only after the TextView above
		// has been created; that is why initLayout builds the text before the button.
		setLoadImage(R.drawable.load_err);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The text is placed by the button's id, so the button must carry BUTTON_ID (assigned in
		// initRetryButton) for this rule to resolve.
		lp.addRule(RelativeLayout.ABOVE, BUTTON_ID);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Gap between the picture drawn in the top slot and the message text beneath it.
		this.errText.setCompoundDrawablePadding(dpToPx(15));
		this.errText.setLayoutParams(lp);
		this.addView(this.errText);
	}

	/** 初始化重试按钮 **/
	private void initRetryButton(Context context) {
		RelativeLayout.LayoutParams RetryLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Only the button is centred in the parent; the text stacks above it through the ABOVE
		// rule, so the group is balanced around the button rather than around its own middle.
		RetryLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		RetryLp.topMargin = dpToPx(15);
		this.retryButton = new Button(context);
		this.retryButton.setText("重试");
		this.retryButton.setLayoutParams(RetryLp);
		this.retryButton.setBackgroundResource(R.drawable.personal_login_selector);
		this.retryButton.setId(BUTTON_ID);
		this.retryButton.setTextColor(Color.WHITE);
		this.addView(this.retryButton);
	}

	@Override
	protected void initLayout(Context context) {
		initErrView(context);
		initRetryButton(context);
	}

	/**
	 * 设置发生错误时页面的图片（显示在提示文字的上方）
	 */
	public void setLoadImage(int res) {
		// Only the top slot gets the drawable, drawn at its intrinsic size above the text; the
		// left, right and bottom slots are cleared to null.
		this.errText.setCompoundDrawablesWithIntrinsicBounds(null, ResourceUtil.getDrawable(res), null, null);
	}

	/** 设置发生错误时的提示文字信息 **/
	public void setErrText(CharSequence text) {
		this.errText.setText(text);
	}

	/** 设置重试按钮上面的文字 **/
	public void setRetryText(CharSequence text) {
		this.retryButton.setText(text);
	}

	/** 设置发生错误时的提示文字信息 **/
	public void setErrText(int resID) {
		this.errText.setText(ResourceUtil.getString(resID));
	}

	/** 设置重试按钮上面的文字 **/
	public void setRetryText(int resID) {
		this.retryButton.setText(ResourceUtil.getString(resID));
	}

	/** 设置重试按钮点击的监听事件 **/
	public void setRetryClickListener(OnClickListener clickListener) {
		this.retryButton.setOnClickListener(clickListener);
	}

	/** 重试按钮显示图片 **/
	public void setRetryImage(int res) {
		this.retryButton.setBackgroundResource(res);
	}

	/** 错误信息文字字体颜色 **/
	public void setErrTextcolor(int color) {
		this.errText.setTextColor(color);
	}

	/** 重试按钮字体颜色 **/
	public void setRetryTextcolor(int color) {
		this.retryButton.setTextColor(color);
	}
	
	/**
	 * XML 资源重试按钮字体颜色
	 * @param resId
	 */
	public void setRetryTextColorSelector(int resId){
		// A selector resource gives per-state colours, such as pressed or disabled, instead of one
		// fixed colour; the null check leaves the current colour when nothing is returned.
		ColorStateList color = context.getResources().getColorStateList(resId);
		if(color != null){
			retryButton.setTextColor(color);
		}
	}

	/** 错误信息文字字体大小 **/
	public void setErrTextSize(float size) {
		// The value is multiplied by ResourceUtil.scale and divided by ResourceUtil.density before
		// being applied in sp; for example, scale 2 and density 2 leave a size of 14 unchanged.
		this.errText.setTextSize(ResourceUtil.scale * size / ResourceUtil.density);
	}

	/** 重试按钮文字字体大小 **/
	public void setRetryTextSize(float size) {
		this.retryButton.setTextSize(ResourceUtil.scale * size / ResourceUtil.density);
	}

	/** 设置当前布局可见 **/
	public void setLayoutVisible(boolean isVisible) {
		if (isVisible) {
			setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the hidden panel also gives up its space in the
			// parent.
			setVisibility(View.GONE);
		}
	}
}
