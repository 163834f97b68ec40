package com.obdera.chinaacc.pad.app.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.ui.MainGroupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The majors page: a tap on a subject opens the tab group for it. */
@RunWith(AppRunner.class)
public class MajorsPageTest {

	@Test
	public void tappingASubjectOpensItsTabGroup() throws Exception {
		Activity majors = AppHost.start(AppHost.settle(AppHost.startLauncher(), 8000));
		AppHost.settle(majors, 2000);
		AppHost.click(majors, "初级会计职称");
		AppHost.click(majors, "经济法基础");

		Intent next = AppHost.settle(majors, 1000);
		assertEquals(MainGroupActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("102", UserSession.getSubjectId());
		assertEquals("202", UserSession.getCourseId());
		// the subject's short title names it on the course screens
		assertEquals("经济法", UserSession.getMajorName());
	}
}
