/*
 * Abstract dialog that, in onCreate, fills in its content and then configures its window, both
 * before the platform's own onCreate runs.
 */
package com.obdera.chinaacc.pad.faq.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public abstract class BaseDialog extends Dialog {

	
	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public BaseDialog(Context context, int theme, int layoutId) {
		super(context, theme);
	}
	
	public abstract void setupWindow();
	
	public abstract void setupContent();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Content goes first so that setupWindow can look up views in the layout.
		setupContent();
		setupWindow();
		
		super.onCreate(savedInstanceState);
	}
}
