/*
 * Confirmation dialog with a description and two buttons, stretched to the full screen width and
 * centered. setButtons fills in the texts and the click handler once the layout exists.
 */
package com.obdera.chinaacc.pad.faq.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;

public class CustomAlertDialog extends BaseDialog {

	public CustomAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void setupContent() {
		setContentView(R.layout.custom_aler_dialog);
	}
	
	@Override
	public void setupWindow() {
		Window dialogWindow = this.getWindow();

		WindowManager wm = dialogWindow.getWindowManager();
		// Screen width in pixels from the deprecated Display API; the dialog window takes exactly
		// this width.
		@SuppressWarnings("deprecation")
		int width = wm.getDefaultDisplay().getWidth(); // 获取屏幕宽读

		// 获取对话框当前的参数值
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = width; // 宽度
		dialogWindow.setAttributes(lp);
		dialogWindow.setGravity(Gravity.CENTER);
	}
	
	public void setButtons(View.OnClickListener listener,
			String desc,
			String cancle,
			String ok) {
		// One listener serves both buttons, so it must tell them apart by view id. The views come
		// from the layout set in onCreate, so call this after show().
		View.OnClickListener onClk = listener;
		Button okButton = (Button) findViewById(R.id.is);
        okButton.setText(ok);
        okButton.setOnClickListener(onClk);

        Button cancleButton = (Button) findViewById(R.id.no);
        cancleButton.setText(cancle);
        cancleButton.setOnClickListener(onClk);
        
        TextView descView = (TextView) findViewById(R.id.desc_text);
        descView.setText(desc);
	}
}
