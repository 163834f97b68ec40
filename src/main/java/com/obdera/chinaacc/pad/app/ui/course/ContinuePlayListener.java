/*
 * Starts the continue-playing flow. When the fragment holds a latest history entry, it shows a
 * loading dialog and fires a Query_LastVideo request built from that entry. LastVideoQueryTask
 * then hands the result to CourseStateFragment.openLastVideo.
 */
package com.obdera.chinaacc.pad.app.ui.course;

import android.view.View;

import com.obdera.chinaacc.pad.app.request.DataLoader;
import com.obdera.chinaacc.pad.app.request.QueryType;
import com.obdera.frame.request.param.RequestBuilder;
import com.obdera.frame.util.LoadingDialog;

class ContinuePlayListener implements View.OnClickListener
{
	final CourseStateFragment fragment;

	ContinuePlayListener(CourseStateFragment courseStateFragment)
	{
		this.fragment = courseStateFragment;
	}

	@Override
	public void onClick(View v)
	{
		// courseInfo is null when refreshLastPlay found no history, and the click then does
		// nothing.
		if (fragment.courseInfo != null)
		{
			LoadingDialog.show(fragment.getActivity(), "正在启动播放器..");
			DataLoader dataLoader = new DataLoader<>(QueryType.Query_LastVideo);
			dataLoader.setCallback(new LastVideoQueryTask(this, dataLoader));
			RequestBuilder builder = new RequestBuilder();
			dataLoader.setParams(builder.add(fragment.courseInfo).build());
			dataLoader.load();
		}
	}
}
