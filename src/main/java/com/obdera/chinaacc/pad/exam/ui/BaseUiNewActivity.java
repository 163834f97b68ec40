/*
 * Abstract activity base that gives subclasses empty onInitView and onLoadData hooks to override,
 * and holds a BarClickListener built around itself.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.view.View;

import com.obdera.frame.activity.BaseActivity;

/**
 * 界面帮助类
 * 
 */
public abstract class BaseUiNewActivity extends BaseActivity {

	private View.OnClickListener clickListener = new BarClickListener(this);

	protected void onInitView() {

	};

	protected void onLoadData() {
	};

}
