/*
 * An EditText with just the three standard view constructors, so a layout can name it by class and
 * inflate it with or without attributes and a default style.
 */
package com.obdera.chinaacc.pad.course.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 注册页的密码输入框（布局中以类名引用）。
 */
public class RegisterEditText extends EditText {

	public RegisterEditText(Context context) {
		super(context);
	}

	public RegisterEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RegisterEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
