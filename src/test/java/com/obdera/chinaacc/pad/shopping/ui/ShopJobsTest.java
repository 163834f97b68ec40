/*
 * Walks the shop for student1: the majors list and search on the home screen, the elective centre
 * marking the bought course and totalling the selection, the introduction tabs and the promotion
 * prompt leading to the cart, the cart dropping bought courses and deleting marked ones, and the
 * order screen showing the server's amounts while payment fails. Each test logs in first and then
 * opens screens with open, which adds the selectCourse ids when given. Started intents are read
 * from the shadow and launched by hand with AppHost.start.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.shopping.model.CourseItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

/** The shop, from the majors to the order, for a member who bought subject 101 only. */
@RunWith(AppRunner.class)
public class ShopJobsTest {

	/** student1 logged in, as the start leaves a returning user. */
	static void logIn() throws Exception {
		// The first start runs with no stored user; storing student1 and starting again makes the
		// second start the returning-user one.
		AppHost.settle(AppHost.startLauncher(), 8000);
		AppHost.storeReturningUser("student1", "pass1234");
		AppHost.settle(AppHost.startLauncher(), 8000);
	}

	static Activity open(Class<? extends Activity> screen, String selectCourse) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		// A null selectCourse leaves the extra absent, which is different from passing "".
		if (selectCourse != null) {
			intent.putExtra("selectCourse", selectCourse);
		}
		Activity activity = AppHost.start(intent);
		AppHost.settle(activity, 1500);
		return activity;
	}

	/** The elective centre of the first major, opened from the shop home. */
	static ElectiveCenterActivity centreOfTheFirstMajor() throws Exception {
		Activity home = open(ChooseTutoringActivty.class, null);
		AppHost.click(home, "初级会计职称");
		// Robolectric only records the started intent, so the elective centre is launched from it
		// by hand.
		ElectiveCenterActivity centre = (ElectiveCenterActivity) AppHost.start(shadowOf(home).getNextStartedActivity());
		AppHost.settle(centre, 1500);
		return centre;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void shopHomeListsTheMajorsFiveToARowAndOpensTheSelection() throws Exception {
		logIn();
		Activity home = open(ChooseTutoringActivty.class, null);
		assertTrue(AppServer.get().calls.contains("/mobile/course/getMajors.shtm"));
		ListView majors = (ListView) home.findViewById(com.obdera.chinaacc.pad.R.id.majorListView);
		// After header and footer views are subtracted, the majors list has one data row.
		assertEquals(1, majors.getAdapter().getCount() - majors.getHeaderViewsCount() - majors.getFooterViewsCount());

		AppHost.type(home, "seach_edit", "经济法");
		AppHost.click(home, "seach");
		assertEquals(View.VISIBLE, home.findViewById(com.obdera.chinaacc.pad.R.id.seach_topic_name).getVisibility());
		// Searching shows the topic name view and fills topicGroups, whose first group is 经济法基础.
		assertEquals("经济法基础", ((ChooseTutoringActivty) home).topicGroups.get(0).getGroup(0).getGroupName());

		AppHost.click(home, "已选课程");
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(HasSelectedActivity.class.getName(), next.getComponent().getClassName());
		// With nothing chosen, the selected-courses screen gets "" as its course list.
		assertEquals("", next.getStringExtra("selectCourse"));
	}

	@Test
	public void electiveCentreMarksTheBoughtCourseAndCountsTheSelection() throws Exception {
		logIn();
		ElectiveCenterActivity centre = centreOfTheFirstMajor();

		assertEquals("初级会计实务", centre.activityList.get(0).getGroupName());
		// Only the course of the bought subject 101 is marked finished.
		assertTrue(centre.activityList.get(0).getCourses().get(0).isFinished());
		assertFalse(centre.activityList.get(1).getCourses().get(0).isFinished());
		AppHost.click(centre, "经济法基础 全程班");
		assertEquals("1", centre.quantityText.getText().toString());
		// Choosing the one course priced 300 gives a count of 1 and a total of 300.
		assertEquals("300", centre.totalText.getText().toString());
	}

	@Test
	public void introductionTabsAndThePromotionPromptLeadToTheCart() throws Exception {
		logIn();
		ElectiveCenterActivity centre = centreOfTheFirstMajor();

		AppHost.click(centre, "经济法基础");
		shoppingIntroduceActivity intro = (shoppingIntroduceActivity) AppHost.start(shadowOf(centre).getNextStartedActivity());
		AppHost.settle(intro, 1500);
		assertEquals(2, intro.tabTitles.size());

		AppHost.click(centre, "经济法基础 全程班");
		AppHost.click(centre, "complete");
		Activity prompt = AppHost.followStarted(centre);
		assertTrue(prompt instanceof PromptActivty);
		// Completing a selection goes through PromptActivty, whose text mentions the combination
		// discount, before the cart.
		assertTrue(text(prompt, com.obdera.chinaacc.pad.R.id.content).contains("组合九折"));
		AppHost.click(prompt, "i_know");
		Intent cart = shadowOf(prompt).getNextStartedActivity();
		assertEquals(HasSelectedActivity.class.getName(), cart.getComponent().getClassName());
		// The cart receives the id of the chosen course, 102.
		assertEquals("102", cart.getStringExtra("selectCourse"));
	}

	@Test
	public void cartDropsBoughtCoursesDeletesMarkedOnesAndRefusesToPayForNothing() throws Exception {
		logIn();
		HasSelectedActivity cart = (HasSelectedActivity) open(HasSelectedActivity.class, "101,102,103");
		// Course 101 is already bought, so it is dropped with a toast, leaving 102 and 103: 300 +
		// 480 = 780.0.
		assertEquals("已删除已购买的课程.", ShadowToast.getTextOfLatestToast());
		assertEquals(2, cart.courses.size());
		assertEquals("780.0", text(cart, com.obdera.chinaacc.pad.R.id.total));

		AppHost.click(cart, "edit_class");
		AppHost.click(cart, "经济法基础 全程班");
		assertEquals("1", cart.deletedNumText.getText().toString());
		AppHost.click(cart, "deleted_num");
		AppHost.settle(cart, 1000);
		// Deleting the marked course 102 takes 300 off, leaving 480.0.
		assertEquals("480.0", text(cart, com.obdera.chinaacc.pad.R.id.total));
		// the server keeps what is left of the selection
		assertEquals("103", ((HasSelectedActivity) open(HasSelectedActivity.class, "")).courses.get(0).getCourseId());

		cart.courses.get(0).setSelected(false);
		cart.deleteSelected();
		AppHost.settle(cart, 1000);
		AppHost.click(cart, "pay");
		assertEquals(cart.getString(com.obdera.chinaacc.pad.R.string.shopping_pay_null_toast), ShadowToast.getTextOfLatestToast());
		// With the remaining course unmarked and deleteSelected run, pay shows the empty-payment
		// toast and starts no activity.
		assertEquals(null, shadowOf(cart).getNextStartedActivity());
	}

	@Test
	public void orderShowsTheServersAmountsAndPaymentFailsOnThePage() throws Exception {
		logIn();
		OrderActivity order = (OrderActivity) open(OrderActivity.class, "102,103");
		assertEquals("780.00", text(order, com.obdera.chinaacc.pad.R.id.totalMoney));
		assertEquals("78.00", text(order, com.obdera.chinaacc.pad.R.id.discountMoney));
		// The amounts come from the server: a discount of 78.00 on 780.00 leaves 702.00.
		assertEquals("702.00", text(order, com.obdera.chinaacc.pad.R.id.orderMoney));

		AppHost.click(order, "submitButton");
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertFalse(order.isFinishing());
		AppHost.click(order, "btn_union");
		// The union button adds a second toast, and the order screen stays open after both
		// failures.
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(order.isFinishing());
	}
}
