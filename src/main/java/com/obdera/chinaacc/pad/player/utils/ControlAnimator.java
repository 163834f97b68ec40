/*
 * Fades the title, tool and control bars in and out with 300 ms alpha animations. fadeIn and
 * fadeOut skip null views and views already in the target state, so repeated calls start no extra
 * animation. Note mode hides only the title and control bars, and restore brings them back unless
 * the paper panel is visible. Until setViews is called, every view is null and each call does
 * nothing.
 */
package com.obdera.chinaacc.pad.player.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * 播放界面控制栏的渐隐渐现：标题栏、工具栏、控制栏，以及笔记讲义面板打开时的隐藏与恢复
 */
public class ControlAnimator {

	private static final int DURATION = 300;

	private View titleView, toolsView, controlView, notePaperView;

	public void setViews(View titleView, View toolsView, View controlView, View notePaperView) {
		this.titleView = titleView;
		this.toolsView = toolsView;
		this.controlView = controlView;
		this.notePaperView = notePaperView;
	}

	/** 显示全部控制栏 */
	public void show() {
		fadeIn(titleView);
		fadeIn(toolsView);
		fadeIn(controlView);
	}

	/** 隐藏全部控制栏 */
	public void hide() {
		fadeOut(titleView);
		fadeOut(toolsView);
		fadeOut(controlView);
	}

	public void hideControls() {
		hide();
	}

	/** 笔记面板打开时隐藏标题栏和播放控制栏，工具栏留给面板使用 */
	public void hideForNote() {
		fadeOut(titleView);
		fadeOut(controlView);
	}

	/** 笔记面板关闭后恢复标题栏和播放控制栏 */
	public void restoreAfterNote() {
		if (notePaperView == null || notePaperView.getVisibility() != View.VISIBLE) {
			fadeIn(titleView);
			fadeIn(controlView);
		}
	}

	private static void fadeIn(View view) {
		if (view == null || view.getVisibility() == View.VISIBLE) {
			return;
		}
		view.setVisibility(View.VISIBLE);
		AlphaAnimation animation = new AlphaAnimation(0f, 1f);
		animation.setDuration(DURATION);
		view.startAnimation(animation);
	}

	private static void fadeOut(View view) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		AlphaAnimation animation = new AlphaAnimation(1f, 0f);
		animation.setDuration(DURATION);
		view.startAnimation(animation);
		// The view becomes GONE right after the animation starts, not when the animation ends.
		view.setVisibility(View.GONE);
	}
}
