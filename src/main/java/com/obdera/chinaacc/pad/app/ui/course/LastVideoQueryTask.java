/*
 * Callback for the Query_LastVideo request started by ContinuePlayListener. On success it
 * dismisses the loading dialog that the listener opened and passes the loader's result, cast to
 * LastVideoResult, to the fragment's openLastVideo.
 */
package com.obdera.chinaacc.pad.app.ui.course;

import com.obdera.chinaacc.pad.app.loader.LastVideoLoader.LastVideoResult;
import com.obdera.chinaacc.pad.app.request.DataLoader;
import com.obdera.frame.request.SimpleCallback;
import com.obdera.frame.util.LoadingDialog;

class LastVideoQueryTask extends SimpleCallback
{
	final DataLoader queryTask;
	final ContinuePlayListener listener;

	LastVideoQueryTask(ContinuePlayListener continuePlayListener, DataLoader dataloader)
	{
		this.listener = continuePlayListener;
		this.queryTask = dataloader;
	}

	@Override
	public void onSuccess()
	{
		super.onSuccess();
		LoadingDialog.dismiss(listener.fragment.getActivity());
		listener.fragment.openLastVideo((LastVideoResult) queryTask.getResult());
	}
}
