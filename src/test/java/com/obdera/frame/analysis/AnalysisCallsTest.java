/*
 * Calls each report helper of frame.analysis once against the stub AppServer and checks what the
 * server kept and how the app answered. The test for phone info, token, member level and feedback
 * gets the replies of the first three through one shared callback. The sign test checks that an
 * unknown sign leads to the download page.
 */
package com.obdera.frame.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.frame.api.DataCallback;
import com.obdera.frame.app.Preference;
import com.obdera.frame.bean.FeedbackInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

/** The report calls of frame.analysis, each sent when called and its reply handled. */
@RunWith(AppRunner.class)
public class AnalysisCallsTest {

	@Test
	public void phoneInfoTokenMemberLevelAndFeedbackAreSentAndAnswered() throws Exception {
		Activity major = AppHost.start(AppHost.settle(AppHost.startLauncher(), 8000));
		Application app = RuntimeEnvironment.getApplication();
		final List<String> replies = new ArrayList<String>();
		DataCallback<String> callback = new DataCallback<String>() {
			public void onStart() {
			}

			public void onSuccess(String result) {
				replies.add(result);
			}

			public void onFailure(String error) {
				replies.add("failed: " + error);
			}
		};
		Bundle meta = new Bundle();
		meta.putString("UNION_ID", "union-77");
		// The UNION_ID metadata is set in the package info so that the token report carries
		// "union-77".
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
		Preference.setPhoneInfo("wifi#120");

		new PhoneInfoUploader(app).upload("wifi#120", callback);
		new TokenUploader(app).upload("push-token-1", callback);
		new MemberLevelUploader(app).upload(callback);
		// Feedback takes no callback, so it adds nothing to replies, which must therefore hold
		// exactly 3.
		new FeedbackSubmitter(major).submit(new FeedbackInfo("播放页的讲义字太小了", "13800000009"));
		AppHost.settle(major, 2000);

		String reports = AppServer.get().json("reports");
		// deviceid appears with escaped quotes because the server keeps each parameter as a
		// string, and the phone info is sent as JSON text.
		assertTrue(reports, reports.contains("\"phoneInfo.shtm\"") && reports.contains("\\\"deviceid\\\""));
		assertTrue(reports.contains("\"push-token-1\"") && reports.contains("\"union-77\""));
		assertTrue(AppServer.get().json("feedbacks").contains("\"播放页的讲义字太小了\""));
		assertEquals(3, replies.size());
		assertFalse(replies.toString(), replies.toString().contains("failed"));
		// A successful upload leaves the stored phone info empty.
		assertEquals("", Preference.getInstance().getString("phone_info", null));
		assertFalse(Preference.needUploadMemberLevel());
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertTrue(major.isFinishing());
	}

	@Test
	public void anUnofficialSignIsRefusedAndTheAppIsLeftForTheDownload() throws Exception {
		Activity major = AppHost.start(AppHost.settle(AppHost.startLauncher(), 8000));
		// The test build's sign is not among the server's officialSigns, so the check answers code
		// 0 with a download path, and the app opens that path.
		new SignChecker(major).check();
		Intent next = AppHost.settle(major, 2000);
		assertTrue(AppServer.get().json("reports").contains("\"checkSign.shtm\""));
		assertEquals("请使用官方客户端！", ShadowToast.getTextOfLatestToast());
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("http://www.school.example/download/app.apk", next.getDataString());
		assertTrue(major.isFinishing());
	}
}
