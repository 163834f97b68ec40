/*
 * Handles the watchdog's kick and warning broadcasts by logging the user out and opening screens.
 * A broadcast whose "pakagename" extra names another package is ignored; one with no such extra is
 * treated as meant for this app. For the kick action, login data is cleared, the application's
 * logout runs, and the main course screen opens flagged as a kick logout. For the warning action,
 * the same logout and main screen run only when the message is "flag". The warning page then opens
 * in every case.
 */
package com.obdera.chinaacc.pad.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.dialog.LoginUtils;
import com.obdera.chinaacc.pad.app.ui.ModelApplication;
import com.obdera.chinaacc.pad.app.ui.UserWarningWebActivity;
import com.obdera.chinaacc.pad.course.ui.MajorActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.StringUtil;

/**
 * 被踢的广播接收者
 */
public class KickReceiver extends BroadcastReceiver {

	/**
	 * Tag passed to every DebugMode call in this receiver.
	 */
	private String logTag = "KickReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		// An exception in the package check is only logged, so handling still goes on to the
		// action checks below.
		try {
			// The extra key is spelled "pakagename", so a sender must use that exact spelling for
			// the filter to apply.
			String pkgname = intent.getStringExtra("pakagename");
			if (StringUtil.isNotEmpty(pkgname)) {
				String currentpkgname = ModelApplication.getInstance()
						.getPackageName();
				DebugMode.info(logTag, currentpkgname);
				DebugMode.info(logTag, pkgname);
				// 判断当前更新的是不是主应用
				if (pkgname.equalsIgnoreCase(currentpkgname)) {

				} else {
					// 数据priv中带有信息 并且不是本应用的信息，所以跳过
					return;
				}
			} else {
				// 没有pkg信息，就是给自己的应用的
				DebugMode.info(logTag, "intent has no packagename");
			}
		} catch (Exception e) {
			DebugMode.error(logTag, e.toString());
		}
		// The incoming intent object is retargeted and reused to start activities, so its extras,
		// including WatchDog_message, travel with it.
		if ("android.intent.action.BRAOADCAST_ACTION_KICK".equals(intent.getAction())) {
			String kickMessage = intent.getStringExtra("WatchDog_message");
			// A kick whose message contains 离线时长 is dropped with no logout.
			if (!kickMessage.contains("离线时长")) {
				android.util.Log.i("WatchDog", "kick onReceive");
				// Local login data is cleared before the application-level logout hook runs.
				LoginUtils.clearLoginData(context);
				BaseApplication q = (BaseApplication) context
						.getApplicationContext();
				q.onLogout();
				intent.setClass(context, MajorActivity.class);
				// NEW_TASK is required because a BroadcastReceiver context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// MajorActivity receives this extra, which marks the screen as opened after a
				// kick.
				intent.putExtra("KICK_LOGOUT", "KICK_LOGOUT");
				context.startActivity(intent);
			}
		} else if ("android.intent.action.BRAOADCAST_ACTION_WARNING".equals(intent.getAction())) {
			String message = intent.getStringExtra("WatchDog_message");
			// The uid and user name are read before the possible logout below clears the session,
			// so the warning page still receives them.
			String uid = UserSession.getUid();
			String username = UserSession.getUserName();
			if (message != null && message.equalsIgnoreCase("flag")) {
				LoginUtils.clearLoginData(context);
				BaseApplication q = (BaseApplication) context
						.getApplicationContext();
				q.onLogout();
				intent.setClass(context, MajorActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			// This runs whether or not the "flag" branch ran, so a "flag" warning starts two
			// activities.
			intent.setClass(context, UserWarningWebActivity.class);
			// setFlags replaces any flags added above, which leaves only NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("uid", uid);
			intent.putExtra("username", username);
			context.startActivity(intent);
		}

	}
}
