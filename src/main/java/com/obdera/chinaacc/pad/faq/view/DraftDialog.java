/*
 * Full-width animated dialog built from a layout the caller supplies; its save-draft and cancel
 * buttons get their text and handler through two setters.
 */
package com.obdera.chinaacc.pad.faq.view;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.obdera.chinaacc.pad.R;

/**
 * @description
 * 自定义对话框,草稿夹保存及取消使用
 *
 */

public class DraftDialog extends BaseDialog {

	private int layoutId;
	private Context context;
	private Button saveDraftButton, cancelButton;

	public DraftDialog(Context context, int theme, int layoutId) {
		super(context, theme, layoutId);
		this.context = context;
		// Stored after super returns. It is first read in onCreate, which runs later, when the
		// dialog is shown.
		this.layoutId = layoutId;
	}
	
	@Override
	public void setupContent() {
		setContentView(layoutId);
	}

	@Override
	public void setupWindow() {
		Window dialogWindow = this.getWindow();

		WindowManager wm = dialogWindow.getWindowManager();
		@SuppressWarnings("deprecation")
		int width = wm.getDefaultDisplay().getWidth(); // 获取屏幕宽读

		// 获取对话框当前的参数值
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Screen width in pixels, so the dialog spans the whole display.
		lp.width = width; // 宽度

		//设置动画
		dialogWindow.setWindowAnimations(R.style.mystyle);

		dialogWindow.setAttributes(lp);
	}
	
	public void setSaveDraftButton(View.OnClickListener listener, CharSequence text) {
		// The layout passed in must contain faq_save_draft and faq_save_cancel. Its content exists
		// only after onCreate, so call both setters after show().
		saveDraftButton = (Button)findViewById(R.id.faq_save_draft);
		saveDraftButton.setOnClickListener(listener);
		saveDraftButton.setText(text);
	}
	
	public void setCancelButton(View.OnClickListener listener, CharSequence text) {
		cancelButton = (Button)findViewById(R.id.faq_save_cancel);
		cancelButton.setOnClickListener(listener);
		cancelButton.setText(text);
	}
}
