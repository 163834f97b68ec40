/*
 * Full-screen popup asking whether to leave playback, with an exit button and a cancel button.
 * Both buttons share the caller's listener, so that listener tells them apart by view ID, bt_exit
 * or bt_cancel. The popup never calls dismiss on either click.
 */
package com.obdera.chinaacc.pad.player.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.obdera.chinaacc.pad.R;

/** 退出播放的确认弹出窗口 */
public class ExitConfirmPopup extends PopupWindow {

	private View contentView;
	private Button exitButton,cancelButton;

	public ExitConfirmPopup(Context context, View.OnClickListener listener) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popup_exit_player, null);

		exitButton = (Button) contentView.findViewById(R.id.bt_exit);
		cancelButton = (Button) contentView.findViewById(R.id.bt_cancel);

		exitButton.setOnClickListener(listener);
		cancelButton.setOnClickListener(listener);

		// 设置整个布局
		this.setContentView(contentView);
		// 设置PopwindowAPP的宽
		this.setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置PopwindowAPP的高
		this.setHeight(android.view.ViewGroup.LayoutParams.MATCH_PARENT);

		// The AnimBottom style sets the animations used when the popup shows and hides.
		this.setAnimationStyle(R.style.AnimBottom);

		// 设置半透明黑色背景
		ColorDrawable dw = new ColorDrawable(0x44000000);
		// 设置弹层的背景
		this.setBackgroundDrawable(dw);

	}

}
