package com.obdera.chinaacc.pad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.obdera.frame.analysis.FeedbackSubmitter;
import com.obdera.frame.analysis.MemberLevelUploader;
import com.obdera.frame.analysis.PhoneInfoUploader;
import com.obdera.frame.analysis.SignChecker;
import com.obdera.frame.analysis.TokenUploader;
import com.obdera.frame.api.DataCallback;
import com.obdera.frame.bean.FeedbackInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * An example of the report calls that frame.analysis offers a caller (the app itself makes none):
 * each is made once against the server replacement, and what came back is printed. Like LaunchApp,
 * plain `mvn test` skips it; run it with
 *   mvn -q test -Dtest=AnalysisExample
 */
@RunWith(AppRunner.class)
public class AnalysisExample {

	@Test
	public void callEach() throws Exception {
		Activity screen = AppHost.start(AppHost.settle(AppHost.startLauncher(), 8000));
		Application app = RuntimeEnvironment.getApplication();
		// the member level is sent for a build whose manifest names its union (UNION_ID meta-data)
		Bundle meta = new Bundle();
		meta.putString("UNION_ID", "union-77");
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;

		new PhoneInfoUploader(app).upload("wifi#120", print("phone info"));
		new TokenUploader(app).upload("push-token-1", print("token"));
		new MemberLevelUploader(app).upload(print("member level"));
		AppHost.settle(screen, 2000);

		// the submitter's own callback shows a toast and closes the screen
		new FeedbackSubmitter(screen).submit(new FeedbackInfo("播放页的讲义字太小了", "13800000009"));
		AppHost.settle(screen, 2000);
		System.out.println("feedback: toast \"" + ShadowToast.getTextOfLatestToast() + "\", screen closed: " + screen.isFinishing());

		// the stand-in accepts no sign: the check refuses, sends the user to the download and ends the app
		new SignChecker(app).check(print("sign check"));
		Intent download = AppHost.settle(screen, 2000);
		System.out.println("sign check: toast \"" + ShadowToast.getTextOfLatestToast() + "\", opens "
				+ (download == null ? null : download.getDataString()) + ", app ended: "
				+ ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	private static DataCallback<String> print(final String call) {
		return new DataCallback<String>() {
			public void onStart() {
			}

			public void onSuccess(String reply) {
				System.out.println(call + ": " + reply);
			}

			public void onFailure(String error) {
				System.out.println(call + " failed: " + error);
			}
		};
	}
}
