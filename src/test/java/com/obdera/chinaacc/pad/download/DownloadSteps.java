package com.obdera.chinaacc.pad.download;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.download.ui.DownLoadListActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Steps the download tests share: a returning student1 on the course tab, the download list, waiting. */
final class DownloadSteps {

	private DownloadSteps() {
	}

	/** student1 (enrolled in subject 101) starts the app and lands on the tab group. */
	static Activity startAsStudent1() throws Exception {
		AppHost.settle(AppHost.startLauncher(), 8000);
		AppHost.storeReturningUser("student1", "pass1234");
		Activity group = AppHost.start(AppHost.settle(AppHost.startLauncher(), 8000));
		AppHost.settle(group, 1500);
		return group;
	}

	/** The course tab's 下载 button opens the download list of the courseware shown. */
	static DownLoadListActivity openDownloadList(Activity group) throws Exception {
		AppHost.click(group, "download_button");
		Intent next = AppHost.settle(group, 3000);
		DownLoadListActivity list = (DownLoadListActivity) AppHost.start(next);
		AppHost.settle(list, 1500);
		return list;
	}

	/** The server opens downloading of student1's subjects (as the early-download request does). */
	static void downloadOpenOnServer() throws Exception {
		InputStream in = new URL("http://course.school.example/mobile/download/getOpenDownloadUrl.shtm?userID=10001")
				.openStream();
		in.close();
	}

	/** Runs the looper until the condition holds, failing after some seconds. */
	static void waitFor(Activity activity, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			AppHost.settle(activity, 100);
		}
	}

	/** The status shown on the list row of this lesson. */
	static String statusOf(Activity list, String lesson) {
		ListView rows = (ListView) AppHost.find(list, "download_vedio_listview");
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			if (lesson.equals(((TextView) row.findViewById(R.id.video_name)).getText().toString())) {
				return ((TextView) row.findViewById(R.id.videoDownloadStatusTextView)).getText().toString();
			}
		}
		return null;
	}

	/** The tablet's network: Wi-Fi, or mobile. */
	static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
				true, NetworkInfo.State.CONNECTED));
	}
}
