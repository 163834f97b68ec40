/*
 * Drives the shop's list parsing, cart, tips request, order loading and payment routes under
 * Robolectric against the stub AppServer. Each test that opens a screen first logs in through
 * ShopJobsTest's helpers. A failing request is made by setting the server's down flag just before
 * the step that should fail, and the retry test clears it again before retrying.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import static com.obdera.chinaacc.pad.shopping.ui.ShopJobsTest.logIn;
import static com.obdera.chinaacc.pad.shopping.ui.ShopJobsTest.open;
import static com.obdera.chinaacc.pad.shopping.ui.ShopJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.shopping.api.CourseApi;
import com.obdera.chinaacc.pad.shopping.bean.CourseInfo;
import com.obdera.chinaacc.pad.shopping.model.CourseItem;
import com.obdera.chinaacc.pad.shopping.request.CourseListLoader;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

/** The rules the shop rests on: parsing, totals, the order's retry and each payment route's failure. */
@RunWith(AppRunner.class)
public class ShopRulesTest {

	@Test
	public void courseListMarksTheMembersBoughtCoursesAndRefusesAListWithABadEntry() throws Exception {
		logIn();
		// The string is left without its closing "]}" so that the valid list and the list with a
		// bad third entry can share the first two entries.
		String list = "{\"code\":\"1\",\"courseList\":["
				+ "{\"courseid\":\" 101 \",\"closeDate\":\"\",\"dispOrder\":1,\"eduSubjectID\":101,\"price\":360,\"mobileTitle\":\"a\"},"
				+ "{\"courseid\":\"102\",\"closeDate\":\"\",\"dispOrder\":2,\"eduSubjectID\":102,\"price\":299.5,\"mobileTitle\":\"b\"}";
		Map<String, Object> result = new CourseListLoader("101,102").parseCourseList(list + "]}");
		List<CourseItem> courses = (List<CourseItem>) result.get("courseList");
		assertEquals("1", result.get("code"));
		assertEquals(2, courses.size());
		// The padded id " 101 " must come back trimmed as "101".
		assertEquals("101", courses.get(0).getCourseId());
		assertTrue(courses.get(0).isFinished());
		assertFalse(courses.get(1).isFinished());
		// 299.5 is exact in a float, so a delta of 0 is enough.
		assertEquals(299.5f, courses.get(1).getPrice(), 0f);
		// A third entry whose price is "x" makes the whole result lose its code, so the list is
		// refused rather than the bad entry being skipped.
		assertNull(new CourseListLoader("101,102").parseCourseList(list
				+ ",{\"courseid\":\"103\",\"closeDate\":\"\",\"dispOrder\":3,\"eduSubjectID\":103,\"price\":\"x\",\"mobileTitle\":\"c\"}]}").get("code"));
		// A code "0" reply passes the server's msg through unchanged.
		assertEquals("没有科目", new CourseListLoader("").parseCourseList("{\"code\":\"0\",\"msg\":\"没有科目\"}").get("msg"));
	}

	@Test
	public void cartTotalsCountMarkedCoursesUntilTheServerDeletesThem() throws Exception {
		logIn();
		HasSelectedActivity cart = (HasSelectedActivity) open(HasSelectedActivity.class, "102,103");
		AppHost.click(cart, "edit_class");
		AppHost.click(cart, "经济法基础 全程班");
		// The total is shown as a float's string, so it reads "780.0".
		assertEquals("2", text(cart, R.id.quantity));
		assertEquals("780.0", text(cart, R.id.total));

		// The server fails the delete, so the marked courses must stay in the count and the total
		// must stay at "780.0".
		AppServer.get().down = true;
		AppHost.click(cart, "deleted_num");
		AppHost.settle(cart, 1000);
		assertEquals(cart.getString(R.string.shopping_delete_courses_fail), ShadowToast.getTextOfLatestToast());
		assertEquals("780.0", text(cart, R.id.total));
	}

	@Test
	public void aFailedTipsRequestClosesItsProgressDialog() throws Exception {
		logIn();
		ElectiveCenterActivity centre = ShopJobsTest.centreOfTheFirstMajor();
		AppHost.click(centre, "经济法基础 全程班");
		AppServer.get().down = true;
		AppHost.click(centre, "complete");
		// settle returning null means no screen was started, and the next line checks that the
		// progress dialog has gone as well.
		assertNull(AppHost.settle(centre, 1500));
		assertNull(AppHost.showingDialog());
	}

	@Test
	public void theShopSendsTheTimeUnderTheNameThisDomainUses() {
		// Both URLs are pure builders, so this test needs neither a login nor a screen.
		assertTrue(CourseApi.buildOrderUrl("10001", "102").contains("ptime="));
		assertTrue(CourseApi.buildCourseListUrl("101").contains("ptime="));
	}

	@Test
	public void anOrderThatFailedToLoadIsLoadedAgainOnRetry() throws Exception {
		logIn();
		// The server goes down before the order opens, so the first load fails and a retry dialog
		// is showing.
		AppServer.get().down = true;
		OrderActivity order = (OrderActivity) open(OrderActivity.class, "102");
		AlertDialog retry = (AlertDialog) AppHost.showingDialog();
		// The server comes back before "重试" is clicked, so the reload succeeds and fills
		// orderMoney with two decimals.
		AppServer.get().down = false;
		AppHost.click(order, "重试");
		AppHost.settle(order, 1500);
		assertFalse(retry.isShowing());
		assertEquals("300.00", text(order, R.id.orderMoney));
	}

	@Test
	public void everyPaymentRouteEndsInPaymentFailedOnTheOrderPage() throws Exception {
		logIn();
		OrderActivity order = (OrderActivity) open(OrderActivity.class, "102");
		CourseInfo free = new CourseInfo();
		// A CourseInfo whose start time is "0.00" switches the submit button to
		// order_submitButton_text1.
		free.setStartTime("0.00");
		order.onSuccess2(free);
		assertEquals(order.getString(R.string.order_submitButton_text1), text(order, R.id.submitButton));
		AppHost.click(order, "submitButton");
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

		// Request code 10 comes back as cancel and then as fail, and with the first route that
		// gives three toasts in all.
		order.onActivityResult(10, 0, new Intent().putExtra("pay_result", "cancel"));
		order.onActivityResult(10, 0, new Intent().putExtra("pay_result", "fail"));
		assertEquals(3, ShadowToast.shownToastCount());
		// No screen is started and the order page stays open after every failure.
		assertNull(shadowOf(order).getNextStartedActivity());
		assertFalse(order.isFinishing());
	}
}
