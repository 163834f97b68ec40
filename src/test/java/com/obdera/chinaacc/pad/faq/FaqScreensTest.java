/*
 * Opens FAQ screens directly by intent and checks that each loads and does its one job: listing a
 * lecture point's questions, refusing an empty question, or checking a draft far down the draft
 * grid. startAsStudent1 runs the launcher twice, first to set up and then after the returning user
 * is stored, so each test starts logged in as student1.
 */
package com.obdera.chinaacc.pad.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.faq.ui.DraftActivity;
import com.obdera.chinaacc.pad.faq.ui.FaqAskActivity;
import com.obdera.chinaacc.pad.faq.ui.FaqCategoryActivity;
import com.obdera.chinaacc.pad.faq.ui.FaqFromActivity;
import com.obdera.chinaacc.pad.faq.ui.FaqMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

/** The screens that only FaqMainActivity and FaqFromActivity reach: declared, and they open. */
@RunWith(AppRunner.class)
public class FaqScreensTest {

	@Test
	public void screensNothingJoinsYetOpenWhenStarted() throws Exception {
		startAsStudent1();
		// screens and views are parallel arrays: the view at index i must be found in the screen
		// at index i, and the screen's class name labels a failure.
		Class<?>[] screens = {FaqMainActivity.class, FaqFromActivity.class, FaqCategoryActivity.class, FaqAskActivity.class,
				DraftActivity.class};
		int[] views = {R.id.faq_main_grid, R.id.faq_from_list, R.id.faq_category_listview, R.id.faq_ask_content, R.id.faq_draft_grid};
		for (int i = 0; i < screens.length; i++) {
			Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), screens[i]));
			AppHost.settle(screen, 1000);
			assertNotNull(screens[i].getSimpleName(), screen.findViewById(views[i]));
		}
	}

	@Test
	public void theSubjectsCategoriesListAndOneTakesAQuestionAfterARefusedEmptyOne() throws Exception {
		startAsStudent1();
		Activity categories = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), FaqCategoryActivity.class));
		AppHost.settle(categories, 1000);
		AppHost.click(categories, "教材问题");
		Activity ask = AppHost.followStarted(categories);
		// The server goes away before either submit, so the checks below hold without a network.
		AppHost.goOffline(AppServer.get());
		// With nothing typed, the submit leaves the screen open.
		AppHost.click(ask, "faq_ask_submit");
		assertFalse(ask.isFinishing());
		AppHost.type(ask, "faq_from_title", "存货");
		AppHost.type(ask, "faq_ask_content", "存货盘亏怎么处理？");
		// With a title and content, the same submit finishes the screen and shows the save-success
		// string.
		AppHost.click(ask, "faq_ask_submit");
		assertTrue(ask.isFinishing());
		assertEquals(ask.getString(R.string.faq_save_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void questionsAskedAtALecturePointAreListed() throws Exception {
		startAsStudent1();
		Activity from = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), FaqFromActivity.class)
				.putExtra("siteCourseID", "201").putExtra("QNo", "3003"));
		AppHost.settle(from, 1000);
		// Lecture point 3003 of course 201 lists exactly one question.
		assertEquals(1, ((ListView) from.findViewById(R.id.faq_from_list)).getAdapter().getCount());
	}

	@Test
	public void inEditModeADraftPastTheHundredthIsChecked() throws Exception {
		startAsStudent1();
		for (int i = 0; i < 101; i++) {
			// Each draft gets a distinct time: i=0 gives 08:00, and i=100 gives hour 8+100/60=9
			// and minute 100%60=40, so 09:40; the grid then orders them newest first.
			FaqBoardTest.saveDraft(RuntimeEnvironment.getApplication(), "草稿" + i, String.format("2026-12-15 %02d:%02d:00", 8 + i / 60, i % 60));
		}
		Activity drafts = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), DraftActivity.class));
		AppHost.settle(drafts, 1000);
		AppHost.click(drafts, "draft_edit");
		// the oldest draft comes last, at position 100
		GridView grid = (GridView) drafts.findViewById(R.id.faq_draft_grid);
		// Position 100 is the last of the 101 drafts, the one saved with i=0; in edit mode an item
		// click checks it.
		grid.performItemClick(null, 100, 100);
		// The delete opens a dialog whose title is the number of checked drafts, here 1.
		AppHost.click(drafts, "draft_delete");
		// the delete asks about the one checked draft
		assertEquals("1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	/** student1 starts the app as a returning member. */
	private static void startAsStudent1() throws Exception {
		// The first launcher run sets the app up; the second, after the returning user is stored,
		// logs student1 in.
		AppHost.settle(AppHost.startLauncher(), 8000);
		AppHost.storeReturningUser("student1", "pass1234");
		AppHost.settle(AppHost.startLauncher(), 8000);
	}
}
