/*
 * Progress dialog that sets a layout the caller supplies and starts a rotation animation on its
 * image once created; setMessage changes its text.
 */
package com.obdera.chinaacc.pad.faq.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.faq.api.ViewAnimHelper;

public class LoadingDialog extends BaseDialog {

	private int layoutId;
	private Context context;
	
	public LoadingDialog(Context context, int theme, int layoutId) {
		super(context, theme, layoutId);
		this.context = context;
		this.layoutId = layoutId;
	}
	
	@Override
	public void setupContent() {
		setContentView(layoutId);
	}
	
	@Override
	public void setupWindow() {
		// Runs after setupContent, so the layout must contain loadingImageView; the spin starts
		// when the dialog is first shown.
		ImageView img = (ImageView)findViewById(R.id.loadingImageView);   
		ViewAnimHelper.startRotateAnimation(context, img);
	}

	public void setMessage(CharSequence text) {
		// Needs the layout's id_tv_loadingmsg view, which exists only after show().
		TextView loadingText = (TextView) findViewById(R.id.id_tv_loadingmsg);
		loadingText.setText(text);
	}
}
