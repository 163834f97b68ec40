/*
 * Shows the push-message history in a grid backed by a cursor over the configured history URI,
 * with an empty-state view when there are no rows. onCreateView must run first to find the grid,
 * the empty view and the label. onActivityCreated then sets the empty text and registers a content
 * observer whose handler calls reloadData, and onResume reloads as well. openMessage and
 * deleteMessage read the row at a grid position; open turns it into a PushMessage for
 * PushDispatcher, and delete removes it by _id through the content resolver.
 */
package com.obdera.chinaacc.pad.jpush;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.jpush.bean.PushMessage;
import com.obdera.frame.jpush.core.PushDispatcher;
import com.obdera.frame.jpush.ui.JPushHistoryObserver;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.widget.ToastUtil;

public class MsgFragment extends Fragment {
	private Uri historyUri;
	private MessageCursorAdapter adapter;
	/**
	 * The single open cursor; reloadData and onDestroy close it before dropping the reference.
	 */
	private Cursor cursor;
	private JPushHistoryObserver observer;
	private Handler handler = new FragmentHandler(this);
	private View emptyView;
	private GridView gridView;
	private TextView tv;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setEmptyMessage("暂无消息");
		String uri = ConfigManager.getInstance().getProperties()
				.getProperty("URI_JPUSH_HISTORY");
		// Uri.parse needs a non-null string, so the URI_JPUSH_HISTORY property must be set before
		// this fragment starts.
		historyUri = Uri.parse(uri);
		ContentResolver contentResolver = getActivity()
				.getContentResolver();
		observer = new JPushHistoryObserver(handler);
		// Passing true also delivers changes on child URIs, such as the URI of a newly inserted
		// row.
		contentResolver.registerContentObserver(historyUri, true, observer);
	}

	@Override
	public void onDestroy() {
		if (cursor != null) {
			cursor.close();
		}
		cursor = null;
		adapter = null;
		if (observer != null) {
			getActivity()
					.getContentResolver().unregisterContentObserver(observer);
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		reloadData();
	}

	public void reloadData() {
		if (cursor != null) {
			cursor.close();
		}
		cursor = null;
		// Sorted by msg_id, newest first; a null selection leaves filtering to the provider, and
		// JPushHistoryContentProvider restricts such queries to this app's package.
		cursor = getActivity()
				.getContentResolver().query(historyUri, null, null, null,
						"msg_id DESC");
		adapter = null;
		boolean isNetworkAvaiable = NetworkUtil.isNetworkAvailable(getActivity());
		// The cursor is used without a null check, so the query must return one. With rows, the
		// grid gets a new auto-requerying adapter; with none, the grid is cleared and the empty
		// view is shown.
		if (cursor.getCount() != 0) {
			emptyView.setVisibility(View.GONE);
			adapter = new MessageCursorAdapter(getActivity(), cursor, true);
			getGridView().setAdapter(adapter);
		} else {
			getGridView().setAdapter(null);
			emptyView.setVisibility(View.VISIBLE);
		}
		// The network check only shows a toast; the list is read from the content provider either
		// way.
		if (!isNetworkAvaiable) {
			ToastUtil.show(getActivity(), "请连接网络");
		}
		// These registrations repeat on every reload; each call replaces the previous listener
		// instead of adding another one.
		getGridView().setOnItemClickListener(new ItemClickListener(this));
		
		registerForContextMenu(getGridView());
	}

	public void openMessage(int position) {
		// For a CursorAdapter, getItemAtPosition returns the shared cursor moved to that row, so
		// the column reads below come from that message.
		Cursor item = (Cursor) getGridView().getItemAtPosition(position);
		PushMessage msg = new PushMessage();
		msg.setAction(item.getString(item
				.getColumnIndex("action")));
		msg.setMsgId(item.getString(item
				.getColumnIndex("msg_id")));
		msg.setTitle(item.getString(item
				.getColumnIndex("title")));
		msg.setUrl(item.getString(item
				.getColumnIndex("url")));
		msg.setPushId(item.getString(item
				.getColumnIndex("pushID")));
		msg.setMessage(item.getString(item
				.getColumnIndex("message")));
		PushDispatcher.dispatch(getActivity(), msg);
	}

	public boolean deleteMessage(int position) {
		boolean result = false;
		Cursor item = (Cursor) getGridView().getItemAtPosition(position);
		// The row is deleted by its _id; when the provider notifies on this URI, the registered
		// observer triggers reloadData and the grid refreshes.
		int msgKey = item.getInt(item.getColumnIndex("_id"));
		int resultId = getActivity()
				.getContentResolver().delete(historyUri, "_id=?",
						new String[] { String.valueOf(msgKey) });
		if (resultId > 0) {
			result = true;
			Log.v("jpush", "delete msg");
		}
		return result;

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root layout parameters from the XML are not applied.
		View view = inflater.inflate(R.layout.jpush_fragment_grid, null);
		gridView = (GridView) view
				.findViewById(R.id.grid);
		emptyView = view.findViewById(R.id.empty);
		tv = (TextView) view
				.findViewById(R.id.tv);
		return view;
	}

	/**
	 * Exposes the grid as a generic AdapterView, so callers use only its adapter, item and
	 * listener methods.
	 */
	private AdapterView<ListAdapter> getGridView() {
		return gridView;
	}

	/**
	 * tv is assigned in onCreateView, so this must run after it, as it does in onActivityCreated.
	 */
	private void setEmptyMessage(String message) {
		tv.setText(message);
	}

}
