/*
 * Tests the push-message path from delivery to display. A delivered message lands in a history
 * content provider as unread, and MsgActivity lists the stored rows newest first. Opening a
 * message marks it read and opens its link in WebActivity, and PushDispatcher does the same
 * marking for a message without a link. The history URI comes from the config property
 * URI_JPUSH_HISTORY, and unread counts rows with state 0. arrive registers the manifest receivers
 * before delivering and idles the main looper afterwards, so the row is stored before any
 * assertion reads it.
 */
package com.obdera.chinaacc.pad.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.R;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.jpush.bean.PushMessage;
import com.obdera.frame.jpush.core.PushDispatcher;
import com.obdera.pushservice.PushServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

/** Push messages: arrival in the history, the message list, read marking and the message's page. */
@RunWith(AppRunner.class)
public class PushMessagesTest {

	/**
	 * The link carried by messages that have one, also loaded directly by the web page test.
	 */
	private static final String PAGE = "http://www.school.example/news/1.html";

	private static Uri history() {
		// Read from configuration on each call, so the tests use the same history address as the
		// app.
		return Uri.parse(ConfigManager.getInstance().getProperties().getProperty("URI_JPUSH_HISTORY"));
	}

	/** The unread count, asked as the tab host asks it. */
	private static int unread() {
		// The projection count(_id) with state=0 yields one row whose single column holds the
		// number of unread messages.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
				.query(history(), new String[] { "count(_id)" }, "state=?", new String[] { "0" }, null);
		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		return count;
	}

	private static void arrive(String msgId, String text, String url) throws Exception {
		// Registration comes before delivery so the message's broadcast is handled when it is
		// sent.
		AppHost.registerManifestReceivers();
		// The extras JSON is sent only with a url, and then carries that url with push category
		// and style 1; a null url sends null extras.
		PushServiceStandIn.deliver(RuntimeEnvironment.getApplication(), msgId, "通知", text,
				url == null ? null : "{\"url\":\"" + url + "\",\"pushCategory\":\"1\",\"pushStyle\":\"1\"}");
		// Idling the main looper runs what the delivery queued, so the history row exists before
		// the caller checks it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void anArrivingMessageIsKeptUnreadInTheHistory() throws Exception {
		arrive("7", "新课件已上线", PAGE);
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(history(), null, null, null, null);
		// The one stored row keeps the text, the link and a state of 0, which unread then counts.
		assertTrue(c.moveToFirst());
		assertEquals("新课件已上线", c.getString(c.getColumnIndex("message")));
		assertEquals(PAGE, c.getString(c.getColumnIndex("url")));
		assertEquals(0, c.getInt(c.getColumnIndex("state")));
		c.close();
		assertEquals(1, unread());
	}

	@Test
	public void theListShowsNewestFirstAndOpeningAMessageMarksItReadAndOpensItsPage() throws Exception {
		arrive("9", "第一条", null);
		arrive("10", "第二条", PAGE);
		Activity list = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MsgActivity.class));
		GridView grid = (GridView) list.findViewById(R.id.grid);
		// Two arrivals give two grid items, and column 1 of the first row is "10", the later
		// message.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("10", ((Cursor) grid.getAdapter().getItem(0)).getString(1));

		// Opening the second message drops unread from 2 to 1 and starts WebActivity with its link
		// in the Url extra.
		AppHost.click(list, "第二条");
		assertEquals(1, unread());
		Intent page = shadowOf(list).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(PAGE, page.getStringExtra("Url"));
	}

	@Test
	public void aMessageWithACategoryButNoStyleIsListed() throws Exception {
		AppHost.registerManifestReceivers();
		// Extras with pushCategory alone, without pushStyle, still produce a visible list entry.
		PushServiceStandIn.deliver(RuntimeEnvironment.getApplication(), "11", "通知", "只有分类", "{\"pushCategory\":\"1\"}");
		shadowOf(Looper.getMainLooper()).idle();
		Activity list = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MsgActivity.class));
		assertTrue(AppHost.find(list, "只有分类").isShown());
	}

	@Test
	public void anEmptyHistorySaysThereAreNoMessages() throws Exception {
		Activity list = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MsgActivity.class));
		// With no rows, the empty view shows and its text view holds the no-messages text.
		assertEquals(View.VISIBLE, list.findViewById(R.id.empty).getVisibility());
		assertEquals("暂无消息", ((TextView) list.findViewById(R.id.tv)).getText().toString());
	}

	@Test
	public void theStoredMessagesShowOfflineWithTheAskToConnect() throws Exception {
		arrive("5", "离线可看", PAGE);
		// Offline, the list still shows the one stored message, and a toast asks for a connection.
		AppHost.goOffline(AppServer.get());
		Activity list = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MsgActivity.class));
		assertEquals(1, ((GridView) list.findViewById(R.id.grid)).getAdapter().getCount());
		assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theMessagePageLoadsTheLinkAndBackReturnsToTheList() throws Exception {
		Activity page = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("Url", PAGE));
		assertEquals(PAGE, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
		// Back finishes the page and starts MsgActivity, so the user lands on the list again.
		page.onBackPressed();
		assertTrue(page.isFinishing());
		Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MsgActivity.class.getName(), back.getComponent().getClassName());
	}

	@Test
	public void theHistoryFillsInWhatTheMessageLacksAndAnswersOnlyForThisApp() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put("msg_id", "3");
		// Inserting a row with only msg_id returns the provider URI with /1 appended, and the new
		// row counts as unread.
		Uri row = resolver.insert(history(), values);
		assertEquals(history().toString() + "/1", row.toString());
		assertEquals(1, unread());
		// After a second insert naming another package, the query returns only the first row,
		// filled in with this app's package and a positive date.
		values.put("package", "another.app");
		resolver.insert(history(), values);

		Cursor c = resolver.query(history(), null, null, null, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(), c.getString(c.getColumnIndex("package")));
		assertTrue(c.getLong(c.getColumnIndex("date")) > 0);
		c.close();
		// A query on a single row's URI returns null, so rows are listed only through the
		// whole-table URI.
		assertNull(resolver.query(Uri.parse(history() + "/1"), null, null, null, null));

		// Deleting by _id removes the one row and reports a count of 1.
		assertEquals(1, resolver.delete(history(), "_id=?", new String[] { "1" }));
		assertEquals(0, resolver.query(history(), null, null, null, null).getCount());
	}

	@Test
	public void openingAMessageWithoutALinkOnlyMarksItRead() throws Exception {
		arrive("4", "只有文字", null);
		// A message holding only the id of a stored row is enough for dispatch to mark it read;
		// with no link it starts no activity.
		PushMessage message = new PushMessage();
		message.setMsgId("4");
		PushDispatcher.dispatch(RuntimeEnvironment.getApplication(), message);
		assertEquals(0, unread());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
