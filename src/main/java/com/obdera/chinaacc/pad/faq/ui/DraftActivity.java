/*
 * Shows the current user's saved drafts in a grid, with an edit mode whose buttons delete selected
 * drafts or all drafts. Drafts come from QuestionDao for userId. A ContentObserver on
 * QuestionDao.insertUri reloads them when that URI or any URI below it changes; it is registered
 * in initData and unregistered in release. Selection and mode live in package-private fields and
 * final methods, which the same-package listener classes constructed with this activity can reach.
 * Edit mode is a visibility swap between the Edit button and the ok, delete and delete-all
 * buttons.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.faq.adapter.DraftGridAdapter;
import com.obdera.chinaacc.pad.faq.dao.QuestionDao;
import com.obdera.chinaacc.pad.faq.model.FaqQuestion;
import com.obdera.frame.widget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DraftActivity extends BaseUiActivity {

	/**
	 * Calls reloadDrafts on each change, posting through the Handler it was built with.
	 */
	private class DraftChangeObserver extends ContentObserver {

		public DraftChangeObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			reloadDrafts();
			super.onChange(selfChange);
		}
	}

	Context context;
	List<FaqQuestion> drafts;
	DraftGridAdapter adapter;
	QuestionDao draftDao;
	GridView gridView;
	AlertDialog.Builder dialogBuilder;
	/**
	 * One entry per draft position, where 1 means checked; null means no selection, which onResume
	 * restores.
	 */
	int[] checkedStates;
	String userId;
	private TextView titleBack;
	private TextView titleAction;
	private Button editButton;
	private Button okButton;
	private Button deleteButton;
	private Button deleteAllButton;
	private DraftChangeObserver observer;
	/**
	 * Shared across listener classes; this class itself never reads it.
	 */
	Map<Integer, Integer> selectedPositions = new HashMap<Integer, Integer>();
	boolean isEditing = false;

	private View.OnClickListener deleteClickListener = new DraftDeleteClickListener(this);

	@Override
	protected void initLayout() {
		setContentView(R.layout.faq_draft_activity);
	}

	@Override
	protected void initViews() {
		gridView = (GridView) findViewById(R.id.faq_draft_grid);
		TextView tileText = (TextView) findViewById(R.id.titlebarText);
		tileText.setText(UserSession.getTitlePrefix() + getString(R.string.title_faq) + " 草稿箱");

		titleBack = (TextView) findViewById(R.id.titleBarBack);
		titleBack.setText("返回");

		titleAction = (TextView) findViewById(R.id.titlebarAction);
		titleAction.setVisibility(View.GONE);

		editButton = (Button) findViewById(R.id.draft_edit);
		okButton = (Button) findViewById(R.id.draft_ok);
		deleteButton = (Button) findViewById(R.id.draft_delete);
		deleteAllButton = (Button) findViewById(R.id.draft_delete_all);

	}

	@Override
	protected void initData() {
		context = DraftActivity.this;
		draftDao = new QuestionDao(this);
		dialogBuilder = new AlertDialog.Builder(this);
		userId = UserSession.getUserId();
		observer = new DraftChangeObserver(new Handler());
		registerObserver();
	}

	@Override
	protected void initListeners() {
		gridView.setOnItemClickListener(new DraftItemClickListener(this));
		editButton.setOnClickListener(new DraftEditClickListener(this));
		okButton.setOnClickListener(new DraftClearClickListener(this));
		deleteButton.setOnClickListener(deleteClickListener);
		deleteAllButton.setOnClickListener(deleteClickListener);
		titleBack.setOnClickListener(new DraftBackClickListener(this));
	}

	@Override
	protected void loadData() {
		// drafts is replaced by a new list here, so an adapter built earlier keeps the old list;
		// reloadDrafts instead refills the list in place.
		List<FaqQuestion> list = draftDao.queryQuestions(userId);

		drafts = new ArrayList<FaqQuestion>();
		drafts.clear();
		drafts.addAll(list);

		if (drafts.size() > 0) {
			showList(drafts, false);
		} else {
			ToastUtil.show(this, R.string.faq_no_question);
			showAll(false);
		}

		updateEmptyState();
	}

	@Override
	protected void release() {
		getContentResolver().unregisterContentObserver(observer);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateEmptyState();
		// Runs after updateEmptyState; only adapters built later see the null, while the current
		// adapter keeps the old array.
		checkedStates = null;
	}

	/**
	 * With no drafts every action button is hidden; otherwise the screen leaves edit mode and
	 * shows only Edit.
	 */
	private void updateEmptyState() {
		if (drafts == null || drafts.size() == 0) {
			editButton.setVisibility(View.GONE);
			hideActions();
		} else {
			editButton.setVisibility(View.VISIBLE);
			hideEditActions();
		}
	}

	private void hideActions() {
		deleteButton.setVisibility(View.GONE);
		okButton.setVisibility(View.GONE);
		deleteAllButton.setVisibility(View.GONE);
		editButton.setVisibility(View.GONE);
	}

	private void registerObserver() {
		ContentResolver resolver = getContentResolver();
		// true lets changes to descendant URIs of insertUri also trigger a reload.
		resolver.registerContentObserver(QuestionDao.insertUri, true, observer);
	}

	final void showEditActions() {
		isEditing = true;
		deleteButton.setVisibility(View.VISIBLE);
		okButton.setVisibility(View.VISIBLE);
		deleteAllButton.setVisibility(View.VISIBLE);
		editButton.setVisibility(View.GONE);
	}

	final void hideEditActions() {
		isEditing = false;
		deleteButton.setVisibility(View.GONE);
		okButton.setVisibility(View.GONE);
		deleteAllButton.setVisibility(View.GONE);
		editButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds a parenthesised, comma-separated list of getCommentCount values of the checked
	 * drafts; checked positions 0 and 2 holding 5 and 9 give "(5,9)". With nothing checked the
	 * result stays "(", because only strings longer than one character get closed. It returns null
	 * when checkedStates is null and needs an entry for every draft.
	 */
	final String buildSelectedIds() {
		String ids = null;
		if (checkedStates != null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("(");
			for (int i = 0; i < drafts.size(); i++) {
				if (checkedStates[i] == 1) {
					buffer.append(drafts.get(i).getCommentCount() + ",");
				}
			}
			ids = buffer.toString();
			if (ids.length() > 1) {
				ids = ids.substring(0, ids.lastIndexOf(",")) + ")";
			}
		}
		return ids;
	}

	/**
	 * Same format over every draft, checked or not; an empty list gives "(".
	 */
	final String buildAllIds() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("(");
		for (int i = 0; i < drafts.size(); i++) {
			buffer.append(drafts.get(i).getCommentCount() + ",");
		}
		String ids = buffer.toString();
		if (ids.length() > 1) {
			ids = ids.substring(0, ids.lastIndexOf(",")) + ")";
		}
		return ids;
	}

	/**
	 * Unlike showList, this always uses the drafts field and the current checkedStates.
	 */
	final void showAll(boolean isAll) {
		adapter = new DraftGridAdapter(this, drafts, checkedStates);
		adapter.setShowCheck(isAll);
		gridView.setAdapter(adapter);
	}

	private void showList(List<FaqQuestion> items, boolean isAll) {
		adapter = new DraftGridAdapter(this, items, checkedStates);
		adapter.setShowCheck(isAll);
		gridView.setAdapter(adapter);
	}

	/**
	 * Needs drafts to exist already, as loadData creates it; refilling the same list and
	 * rebuilding the adapter keeps the grid in step with the database.
	 */
	void reloadDrafts() {
		List<FaqQuestion> list = draftDao.queryQuestions(userId);
		drafts.clear();
		drafts.addAll(list);
		adapter = new DraftGridAdapter(context, drafts, checkedStates);
		gridView.setAdapter(adapter);
	}
}
