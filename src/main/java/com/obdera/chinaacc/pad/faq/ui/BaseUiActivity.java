/*
 * Base for the FAQ screens that wires shared views once a layout is set. It sets up a slide-in
 * animation for the content area and a slide-out one, click handlers for the hide button and the
 * empty view, and back-key routing to the hide button. All of it runs inside setContentView, so
 * subclasses get it just by setting their layout; views the layout lacks stay null and are
 * skipped.
 */
package com.obdera.chinaacc.pad.faq.ui;

import com.obdera.chinaacc.pad.app.ui.AnimationOutListener;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.obdera.chinaacc.pad.R;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.util.NetworkUtil;

public abstract class BaseUiActivity extends BaseActivity implements View.OnClickListener {

	protected View faqView;
	protected Button hideButton;
	protected View layoutView;
	protected Animation leftInAnimation;
	protected Animation leftOutAnimation;
	protected View emptyView;

	@Override
	public void setContentView(int layoutResID) {
		// Lookups must follow the inflation done by super.setContentView, or findViewById would
		// find nothing.
		super.setContentView(layoutResID);
		faqView = findViewById(R.id.faq_view);
		hideButton = (Button) findViewById(R.id.faq_hide);
		layoutView = findViewById(R.id.layout);
		emptyView = findViewById(R.id.faq_empty_view);
		// 设置点击监听
		if (emptyView != null) {
			emptyView.setOnClickListener(new AnimationClickListener(this));
		}
		if (hideButton != null) {
			hideButton.setOnClickListener(new BaseUiHideClickListener(this));
		}
		// Both animations are loaded and given listeners even when layoutView is absent.
		leftInAnimation = AnimationUtils.loadAnimation(this, R.anim.setting_activity_left_in);
		leftOutAnimation = AnimationUtils.loadAnimation(this, R.anim.setting_activity_left_out);
		leftInAnimation.setAnimationListener(new InAnimationListener(this));
		leftOutAnimation.setAnimationListener(new AnimationOutListener(this));
		if (layoutView != null) {
			// setAnimation attaches the slide-in so it plays when the view next draws, and
			// startNow makes it start from the current time.
			layoutView.setAnimation(leftInAnimation);
		}
		leftInAnimation.startNow();
	}

	/**
	 * Click hook for views that take this activity as their listener; subclasses handle their own ids.
	 */
	@Override
	public void onClick(View v) {
	}

	public boolean isNetworkAvailable(Context paramContext) {
		return NetworkUtil.isNetworkAvailable(paramContext);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back acts like tapping the hide button when the layout has one; the event still goes to
		// super, so the default back handling also runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (hideButton != null)) {
			hideButton.performClick();
		}
		return super.onKeyDown(keyCode, event);
	}

}
