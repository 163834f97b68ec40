/*
 * Hosts MsgFragment under a title bar that shows only its text, and passes the grid's context-menu
 * choices to the fragment's open or delete methods. On first creation it adds a new fragment;
 * after recreation it uses the one the framework restored. It also registers a content observer,
 * backed by MsgActivityHandler, on the configured history URI and unregisters it in onDestroy.
 */
package com.obdera.chinaacc.pad.jpush;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.jpush.ui.JPushHistoryObserver;
import com.obdera.frame.log.DebugMode;

public class MsgActivity extends FragmentActivity {
	/**
	 * Delivers the observer's messages on the main thread so that the activity can reload its
	 * fragment.
	 */
	private Handler handler = new MsgActivityHandler(this);
	MsgFragment msgFragment;
	// 监听消息记录数据改变
	private JPushHistoryObserver historyObserver;

	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_msg, menu);
		menu.setHeaderTitle("请选择操作");
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	public boolean onContextItemSelected(MenuItem item) {
		boolean result = false;
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		switch (item.getItemId()) {
		case R.id.action_exe:
			// The long-pressed grid position, which is the same index openMessage and
			// deleteMessage look up in the adapter.
			int position = menuInfo.position;
			msgFragment.openMessage(position);
			result = true;
			break;
		case R.id.action_delete:
			msgFragment.deleteMessage(menuInfo.position);
			result = true;
			break;
		default:
			// Items this menu does not define fall through to the default handling.
			result = super.onContextItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_layout);
		View titleBarBack = this.findViewById(R.id.titleBarBack);
		titleBarBack.setVisibility(View.GONE);
		TextView titlebarText = (TextView) this
				.findViewById(R.id.titlebarText);
		titlebarText.setText("消息");
		View titlebarAction = this.findViewById(R.id.titlebarAction);
		titlebarAction.setVisibility(View.GONE);
		// A new fragment is built every time but used only without saved state; otherwise the
		// restored one replaces it, so reloadData reaches the instance that is actually on screen.
		msgFragment = new MsgFragment();
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, msgFragment).commit();
		} else {
			msgFragment = (MsgFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		}
		historyObserver = new JPushHistoryObserver(handler);
		String uri_jpush_history = ConfigManager.getInstance().getProperties()
				.getProperty("URI_JPUSH_HISTORY");
		// Without the property, the observer is created but never registered, and only a log line
		// records this.
		if (!TextUtils.isEmpty(uri_jpush_history)) {
			getContentResolver().registerContentObserver(
					Uri.parse(uri_jpush_history), true, historyObserver);
		} else {
			DebugMode.log("jpush", "URI_JPUSH_HISTORY is empty");
		}
	}

	@Override
	protected void onDestroy() {
		if (historyObserver != null) {
			getContentResolver().unregisterContentObserver(historyObserver);
		}
		super.onDestroy();
	}

}
