/*
 * Full-screen popup with six playback-speed buttons that all report to the caller's listener. The
 * buttons, the layout and the content view are public fields, so the caller can compare a clicked
 * view against them or change their state. The listener is also set on the container layout, so a
 * tap on the background reaches it too. A touch interceptor consumes touches outside the window.
 */
package com.obdera.chinaacc.pad.player.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obdera.chinaacc.pad.R;

/** 播放倍速的弹出窗口 */
public class SpeedPopup extends PopupWindow {

	/**
	 * Inflated once in the constructor; every view field below is looked up inside it.
	 */
	public View contentView;

	public Button speedOneButton, speedTwoButton, speedThreeButton,
			speedFourButton, speedFiveButton, speedHalfButton;

	/**
	 * Root container speedbutton_layout. It shares the buttons' listener, so that listener must
	 * handle this view's ID as well.
	 */
	public LinearLayout speedLayout;

	private Context context;

	public SpeedPopup(Context context, View.OnClickListener listener) {
		super(context);
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.speedbutton_layout, null);

		speedOneButton = (Button) contentView.findViewById(R.id.speed_btn_one);
		speedTwoButton = (Button) contentView.findViewById(R.id.speed_btn_two);
		speedThreeButton = (Button) contentView
				.findViewById(R.id.speed_btn_three);
		speedFourButton = (Button) contentView
				.findViewById(R.id.speed_btn_four);
		speedFiveButton = (Button) contentView
				.findViewById(R.id.speed_btn_five);
		speedHalfButton = (Button) contentView
				.findViewById(R.id.speed_btn_half);

		speedLayout = (LinearLayout) contentView
				.findViewById(R.id.speedbutton_layout);

		speedOneButton.setOnClickListener(listener);
		speedTwoButton.setOnClickListener(listener);
		speedThreeButton.setOnClickListener(listener);
		speedFourButton.setOnClickListener(listener);
		speedFiveButton.setOnClickListener(listener);
		speedHalfButton.setOnClickListener(listener);
		// Without this, a tap on the dimmed area around the buttons would reach no listener.
		speedLayout.setOnClickListener(listener);

		// 设置整个布局
		this.setContentView(contentView);
		// 设置PopwindowAPP的宽
		this.setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置PopwindowAPP的高
		this.setHeight(android.view.ViewGroup.LayoutParams.MATCH_PARENT);

		this.setAnimationStyle(R.style.AnimBottom);

		// 设置半透明黑色背景
		ColorDrawable dw = new ColorDrawable(0x44000000);
		// 设置弹层的背景
		this.setBackgroundDrawable(dw);
		// Lets the window take touch input, so both the buttons and the interceptor below receive
		// events.
		this.setTouchable(true);
		// TouchDismissListener returns true only for ACTION_OUTSIDE, consuming those events; every
		// other touch goes on to normal handling.
		this.setTouchInterceptor(new TouchDismissListener(this));

	}

}
