/*
 * Supplies a full-size vertical container that stacks a loading view above an error view, both
 * hidden at creation. Callers toggle loading with showLoading and hideLoading and reach the error
 * view through getLoadErrLayout. All three use fields assigned in onCreateView, so they need the
 * view to exist first; before that the fields are null.
 */
package com.obdera.chinaacc.pad.app.ui.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdera.chinaacc.pad.app.view.LoadErrLayout;
import com.obdera.chinaacc.pad.app.view.LoadingLayout;

/**
 * 加载/错误 状态布局
 * 
 */
public class LoadStateFragment extends Fragment
{

	private LoadErrLayout loadErrLayout;
	private LoadingLayout loadingLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		// 全局布局
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout ll = new LinearLayout(getActivity());
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(contentParams);

		// Each child gets its own LayoutParams object instead of reusing the one already given to
		// the container.
		contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		// 无网络、服务器错误...等
		loadErrLayout = new LoadErrLayout(getActivity());
		loadErrLayout.setLayoutParams(contentParams);

		contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		// 正在加载。。。
		loadingLayout = new LoadingLayout(getActivity());
		loadingLayout.setLayoutParams(contentParams);

		loadingLayout.hide();
		loadErrLayout.setErrVisible(false);
		// The loading view is added first, so it sits above the error view in the vertical stack.
		ll.addView(loadingLayout);
		ll.addView(loadErrLayout);

		return ll;
	}

	/**
	 * 显示加载中
	 */
	public void showLoading()
	{
		loadingLayout.show();
	}

	/**
	 * 隐藏加载中
	 */
	public void hideLoading()
	{
		loadingLayout.hide();
	}

	/**
	 * 获得加载错误布局
	 */
	public LoadErrLayout getLoadErrLayout()
	{
		return loadErrLayout;
	}

}
