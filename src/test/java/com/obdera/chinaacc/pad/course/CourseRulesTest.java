/*
 * Checks the rules under the course screens. These are the fallback to stored courseware and
 * subjects when offline, the purchase gate on videos that are not free, my courses when logged out
 * or with nothing bought, and the parsers for video-list XML and study-report JSON. It reuses
 * startAs, text and shows from CourseJobsTest. The parser tests call the parsers directly with
 * in-memory input and start no screen.
 */
package com.obdera.chinaacc.pad.course;

import static com.obdera.chinaacc.pad.course.CourseJobsTest.shows;
import static com.obdera.chinaacc.pad.course.CourseJobsTest.startAs;
import static com.obdera.chinaacc.pad.course.CourseJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.database.Cursor;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.app.loader.CourseStateParser;
import com.obdera.chinaacc.pad.app.model.CourseState;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.entity.VideoItem;
import com.obdera.chinaacc.pad.course.request.VideoListRequest;
import com.obdera.chinaacc.pad.player.PlayController;
import com.obdera.frame.db.DBHelper;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

/** The rules the course jobs rest on: replies good and bad, the offline paths, the gates. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CourseRulesTest {

	@Test
	public void offlineTheStoredCoursewareVideosAndSubjectsAreShown() throws Exception {
		ActivityGroup online = startAs("student1", "pass1234");
		AppHost.settle(online, 3000);
		// stored under the server's ids
		Cursor c = DBHelper.getInstance().rawQuery("select _id from CWARE where CwID = ?", new String[] {"5002"});
		assertTrue(c.moveToFirst());
		assertEquals("6002", c.getString(0));
		c.close();

		// After going offline the launcher runs again without storing a user, so what the screens
		// show comes from the online run's stored login and data.
		AppHost.goOffline(AppServer.get());
		ActivityGroup offline = (ActivityGroup) AppHost.followStarted(AppHost.startLauncher());
		AppHost.settle(offline, 2000);
		assertEquals("初级会计实务基础班", text(offline, "class_title_name_text"));
		assertTrue(shows(offline, "会计要素") && shows(offline, "第二章 资产"));
		AppHost.click(offline, "titleBarBack");
		Activity majors = AppHost.followStarted(offline);
		AppHost.settle(majors, 1000);
		assertTrue(shows(majors, "初级会计实务"));
	}

	@Test
	public void aVideoThatIsNotFreePlaysOnlyForAUserWhoBoughtTheCourse() throws Exception {
		ActivityGroup group = AppHost.openSubjectNotBought();
		assertFalse(UserSession.isPurchased());
		AppHost.click(group, "会计要素");
		// A tap on the paid lesson only shows this toast.
		assertEquals("您还未购买课程", ShadowToast.getTextOfLatestToast());
		// settle returns null because no activity was started for the paid video.
		assertNull(AppHost.settle(group, 500));
		// the free one (demotype 1) plays
		AppHost.click(group, "会计概念");
		assertEquals(PlayController.class.getName(), AppHost.settle(group, 1000).getComponent().getClassName());
	}

	@Test
	public void myCoursesAskForALoginWhenLoggedOutAndSayNothingIsBoughtForAMemberWithoutCourses() throws Exception {
		Activity majors = AppHost.followStarted(AppHost.startLauncher());
		AppHost.settle(majors, 1000);
		// With no stored user the majors screen shows the login prompt, and it is finished before
		// the next launcher run.
		assertTrue(shows(majors, "您尚未登录,请先登录"));
		majors.finish();

		// student2 logs in but owns no course.
		AppHost.storeReturningUser("student2", "secret99");
		Activity member = AppHost.followStarted(AppHost.startLauncher());
		AppHost.settle(member, 2000);
		assertTrue(UserSession.isLogin());
		assertTrue(shows(member, "您尚未购买任何课程"));
		assertFalse(shows(member, "初级会计实务"));
	}

	@Test
	public void videoListRepliesAreReadUnderTheirChaptersAndBrokenOnesAreRefused() throws Exception {
		// There are two courseware entries: 7001 has chapter 1 and videotype 1, while 7009 has
		// videotype 3 and no chapter. Only one video comes back.
		String xml = "<root><chapterlist><c><chapterid>1</chapterid><chaptertname>第一章</chaptertname></c></chapterlist>"
				+ "<courseware><NodeID>7001</NodeID><chapterid>1</chapterid><videotype>1</videotype><demotype>1</demotype>"
				+ "<title>t</title><videoname> </videoname><length>600</length></courseware>"
				+ "<courseware><NodeID>7009</NodeID><videotype>3</videotype></courseware></root>";
		HashMap<?, ?> map = VideoListRequest.parseVideoList(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		List<?> videos = (List<?>) map.get("videos");
		assertEquals(1, videos.size());
		VideoItem video = (VideoItem) videos.get(0);
		assertEquals("7001", video.getVideoId());
		// The name comes from title t, because videoname holds only a space.
		assertEquals("t", video.getVideoName());
		// The free flag is taken from demotype 1.
		assertEquals("1", video.getFreeFlag());
		// videoParts holds the one chapter from chapterlist.
		assertEquals(1, ((List<?>) map.get("videoParts")).size());

		// Truncated XML gives null instead of a partial map.
		assertNull(VideoListRequest.parseVideoList(new ByteArrayInputStream(
				"<root><courseware><NodeID>7001</NodeID></courseware><courseware><NodeID>".getBytes("UTF-8"))));
	}

	@Test
	public void studyReportRepliesFillTheStateAndOthersLeaveItBlank() throws Exception {
		CourseStateParser parser = new CourseStateParser();
		// The parser works with both leading arguments null.
		CourseState state = parser.parseCourseState(null, null,
				"{\"code\":\"1\",\"leftDaysOfSubjectExam\":\"30\",\"userWeekQuesCount\":\"12\",\"userStudyTimeLastWeek\":\"45\",\"score\":80}");
		assertEquals("30", state.leftDays);
		assertEquals("12", state.weekQuesCount);
		// userStudyTimeLastWeek 45 becomes 0.75, that is 45 divided by 60. The numeric score 80
		// comes back as the string 80.
		assertEquals("0.75", state.studyTime);
		assertEquals("80", state.score);
		// A reply with code 0, or one that is not JSON, still returns a state, with its fields
		// left null.
		assertNull(parser.parseCourseState(null, null, "{\"code\":\"0\"}").leftDays);
		assertNull(parser.parseCourseState(null, null, "<html>").studyTime);
	}
}
