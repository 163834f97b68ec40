/*
 * Flips the global DebugMode flag on each click and shows or hides the settings activity's send
 * button to match, then shows a toast with the new state. Switching it on also installs a
 * LogHandler and logs device and app info under the activity's tag.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.view.View;

import com.obdera.frame.log.DebugMode;
import com.obdera.frame.log.LogHandler;
import com.obdera.frame.info.AppInfo;
import com.obdera.frame.info.DeviceInfo;
import com.obdera.frame.widget.ToastUtil;

class DebugModeToggleListener implements View.OnClickListener
{
	final SettingActivity activity;

	DebugModeToggleListener(SettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if (DebugMode.enabled)
		{// 关闭调试模式
			DebugMode.enabled = false;
			activity.sendButton.setVisibility(View.GONE);
			ToastUtil.show(activity.context, "调试模式已关闭");
		}
		else
		{
			DebugMode.enabled = true;
			// Installed before the two log calls so that the device and app info written next go
			// through this handler.
			DebugMode.setHandler(new LogHandler(activity.context));
			DebugMode.log(activity.tag, DeviceInfo.collect(activity.context));
			DebugMode.log(activity.tag, AppInfo.collect(activity.context));
			activity.sendButton.setVisibility(View.VISIBLE);
			ToastUtil.show(activity.context, "调试模式已打开");
		}
	}
}
