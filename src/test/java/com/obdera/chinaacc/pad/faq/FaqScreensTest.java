package com.obdera.chinaacc.pad.faq;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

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

/** The screens that only FaqMainActivity and FaqFromActivity reach: declared, and they open. */
@RunWith(AppRunner.class)
public class FaqScreensTest {

	@Test
	public void screensNothingJoinsYetOpenWhenStarted() throws Exception {
		AppHost.settle(AppHost.startLauncher(), 8000);
		AppHost.storeReturningUser("student1", "pass1234");
		AppHost.settle(AppHost.startLauncher(), 8000);
		Class<?>[] screens = {FaqMainActivity.class, FaqFromActivity.class, FaqCategoryActivity.class, FaqAskActivity.class,
				DraftActivity.class};
		int[] views = {R.id.faq_main_grid, R.id.faq_from_list, R.id.faq_category_listview, R.id.faq_ask_content, R.id.faq_draft_grid};
		for (int i = 0; i < screens.length; i++) {
			Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), screens[i]));
			AppHost.settle(screen, 1000);
			assertNotNull(screens[i].getSimpleName(), screen.findViewById(views[i]));
		}
	}
}
