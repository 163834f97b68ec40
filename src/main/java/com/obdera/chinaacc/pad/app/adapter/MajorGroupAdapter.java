/*
 * Shows Chapter objects as a five-column grid inside an expandable list. Each group row holds up
 * to five chapter buttons, and expanding a row shows the Topics of one chosen chapter, again five
 * to a child row. The static currentSlot records which column was clicked and is shared by all
 * instances. getChildrenCount and bindChildView read it, so the button listeners set it before
 * calling toggleGroup. toggleGroup drives the supplied ExpandableListView, collapsing the
 * previously chosen row before expanding a new one. Clicking a topic stores chapter, topic and
 * course ids in UserSession and opens MainGroupActivity.
 */
package com.obdera.chinaacc.pad.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.db.ClassSequenceStorage;
import com.obdera.chinaacc.pad.app.model.Chapter;
import com.obdera.chinaacc.pad.app.model.Topic;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.ui.MainGroupActivity;
import com.obdera.frame.view.BaseViewHolder;

import java.util.List;

public class MajorGroupAdapter extends BaseGroupAdapter<Chapter> {
	/**
	 * 第几列
	 */
	public static int currentSlot = 0;
	/**
	 * Must be set with setListView before any chapter button is clicked, since toggleGroup calls
	 * it directly.
	 */
	private ExpandableListView listView;
	/**
	 * Row and chapter id of the last expanded choice; toggleGroup uses both to tell a repeat click
	 * from a new one, and openCourse saves the id as the chapter id.
	 */
	private int selectedGroup = 0;
	private String selectedGroupId = "";

	public MajorGroupAdapter(Context context, com.obdera.frame.model.RequestType listener) {
		super(context, listener);
	}

	public void setData(List<Chapter> list) {
		// Replaces the loader's list directly, so counts and rows follow this list on the next
		// redraw.
		dataManager.setData(list);
	}

	public void setListView(ExpandableListView listView) {
		this.listView = listView;
	}

	/**
	 * 每个group中ListChild的数量
	 */
	@Override
	public int getChildrenCount(int groupPosition) {

		List<Chapter> list = (List<Chapter>) getData();
		// The count depends on currentSlot, so any expanded row reports topic rows for that same
		// column.
		if (list != null && groupPosition * 5 + currentSlot < list.size()) {
			// Chapter index is row * 5 + column, e.g. row 2, column 3 gives chapter 13. A row
			// without that chapter has no children.
			List<Topic> topics = list.get(groupPosition * 5 + currentSlot).getTopics();
			if (topics != null) {
				int topicCount = topics.size();
				// Rounds up, e.g. 12 topics give 12 / 5 = 2 plus 1 for the remainder, so 3 child
				// rows.
				int size2 = topicCount / 5;
				if (topicCount % 5 != 0) {
					size2 = size2 + 1;
				}
				return size2;
			}
		}

		return 0;
	}

	@Override
	public int getGroupCount() {

		int totalGroupCount = super.getGroupCount();
		// Rounds up the same way: 12 chapters give 2 full rows plus 1 for the remaining 2, so 3
		// group rows; no chapters give 0.
		int total = totalGroupCount / 5;
		if (totalGroupCount % 5 != 0) {
			total += 1;
		}

		return total;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Always null; bindChildView reads topics straight from the chapter list instead.
		return null;
	}

	/**
	 * （ Group ）单元格对象
	 */
	private class GroupSlotHolder extends BaseViewHolder<Object, Object> {
		Button groupButton0;
		Button groupButton1;
		Button groupButton2;
		Button groupButton3;
		Button groupButton4;

		public GroupSlotHolder(Context context) {
			super(View.inflate(context, R.layout.major_group_item, null));
			groupButton0 = (Button) rootView.findViewById(R.id.button0);
			groupButton1 = (Button) rootView.findViewById(R.id.button1);
			groupButton2 = (Button) rootView.findViewById(R.id.button2);
			groupButton3 = (Button) rootView.findViewById(R.id.button3);
			groupButton4 = (Button) rootView.findViewById(R.id.button4);

		}

		public void hideView(View v) {
			// INVISIBLE keeps the button's space, so the remaining buttons of a short last row
			// stay in their columns.
			v.setVisibility(View.INVISIBLE);
		}

		public void showView(View v) {
			v.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected BaseViewHolder createGroupHolder() {
		return new GroupSlotHolder(context);
	}

	/**
	 * （ Child ）单元格对象
	 */
	private class ChildSlotHolder extends BaseViewHolder<Object, Object> {

		Button childButton0;
		Button childButton1;
		Button childButton2;
		Button childButton3;
		Button childButton4;
		LinearLayout arrowLayout0;
		LinearLayout arrowLayout1;
		LinearLayout arrowLayout2;
		LinearLayout arrowLayout3;
		LinearLayout arrowLayout4;

		public ChildSlotHolder(Context context) {
			super(View.inflate(context, R.layout.major_child_item, null));
			childButton0 = (Button) rootView.findViewById(R.id.button0);
			childButton1 = (Button) rootView.findViewById(R.id.button1);
			childButton2 = (Button) rootView.findViewById(R.id.button2);
			childButton3 = (Button) rootView.findViewById(R.id.button3);
			childButton4 = (Button) rootView.findViewById(R.id.button4);

			arrowLayout0 = (LinearLayout) rootView.findViewById(R.id.arrow00);
			arrowLayout1 = (LinearLayout) rootView.findViewById(R.id.arrow01);
			arrowLayout2 = (LinearLayout) rootView.findViewById(R.id.arrow02);
			arrowLayout3 = (LinearLayout) rootView.findViewById(R.id.arrow03);
			arrowLayout4 = (LinearLayout) rootView.findViewById(R.id.arrow04);

		}

		/**
		 * Makes views invisible but keeps their space; a null or empty argument does nothing.
		 */
		public void hideViews(View... views) {
			if (views != null && views.length > 0) {
				for (View view : views) {
					view.setVisibility(View.INVISIBLE);
				}
			}
		}

		/**
		 * GONE removes the views from layout, collapsing the space they took.
		 */
		public void goneViews(View... views) {
			if (views != null && views.length > 0) {
				for (View view : views) {
					view.setVisibility(View.GONE);
				}
			}
		}

		public void showView(View v) {
			v.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected BaseViewHolder createChildHolder() {
		return new ChildSlotHolder(context);
	}

	@Override
	protected void bindGroupView(BaseViewHolder holder, Chapter c) {
		final GroupSlotHolder viewHolder1 = (GroupSlotHolder) holder;

		// Button k of group row r shows chapter r * 5 + k, e.g. row 1 button 2 is chapter 7; a
		// button past the end of the list is hidden.
		List<Chapter> list = (List<Chapter>) getData();
		if (list != null) {
			int size = list.size();
			// 分组索引
			final int groupPosition = holder.getGroupPosition();

			/** button0 **/
			if (groupPosition * 5 < size) {
				final Button button0 = viewHolder1.groupButton0;
				viewHolder1.showView(button0);
				final Chapter item = list.get(groupPosition * 5);
				button0.setText(item.getName());
				// Listeners are set again on every bind, replacing those left from the holder's
				// previous row.
				button0.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The column is set before toggling so the expanded children are counted
						// and drawn for this chapter.
						currentSlot = 0;
						toggleGroup(groupPosition, item);
					}
				});
			} else {
				viewHolder1.hideView(viewHolder1.groupButton0);
			}

			/** button1 **/
			if (groupPosition * 5 + 1 < size) {
				final Button button1 = viewHolder1.groupButton1;
				viewHolder1.showView(button1);
				final Chapter item = list.get((groupPosition * 5) + 1);
				button1.setText(item.getName());
				button1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						currentSlot = 1;
						toggleGroup(groupPosition, item);
					}
				});
			} else {
				viewHolder1.hideView(viewHolder1.groupButton1);
			}

			/** button2 **/
			if (groupPosition * 5 + 2 < size) {
				final Button button2 = viewHolder1.groupButton2;
				viewHolder1.showView(button2);
				final Chapter item = list.get((groupPosition * 5) + 2);
				button2.setText(item.getName());
				button2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						currentSlot = 2;
						toggleGroup(groupPosition, item);
					}
				});
			} else {
				viewHolder1.hideView(viewHolder1.groupButton2);
			}

			/** button3 **/
			if (groupPosition * 5 + 3 < size) {
				final Button button3 = viewHolder1.groupButton3;
				viewHolder1.showView(button3);
				final Chapter item = list.get((groupPosition * 5) + 3);
				button3.setText(item.getName());
				button3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						currentSlot = 3;
						toggleGroup(groupPosition, item);
					}
				});
			} else {
				viewHolder1.hideView(viewHolder1.groupButton3);
			}

			/** button4 **/
			if (groupPosition * 5 + 4 < size) {
				final Button button4 = viewHolder1.groupButton4;
				viewHolder1.showView(button4);
				final Chapter item = list.get((groupPosition * 5) + 4);
				button4.setText(item.getName());
				button4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						currentSlot = 4;
						toggleGroup(groupPosition, item);
					}
				});
			} else {
				viewHolder1.hideView(viewHolder1.groupButton4);
			}

		}

	}

	private void toggleGroup(int groupPosition, Chapter item) {
		// A second click on the same chapter of an already expanded row collapses it.
		if (selectedGroup == groupPosition
				&& selectedGroupId.equals(item.getId())
				&& listView.isGroupExpanded(groupPosition)) {
			listView.collapseGroup(groupPosition);
		} else {
			// Otherwise the previous row is collapsed, the new choice recorded, and this row
			// expanded with animation and selected; for another column in the same row it
			// collapses and re-expands, so the children are rebuilt for the new chapter.
			listView.collapseGroup(selectedGroup);
			selectedGroup = groupPosition;
			selectedGroupId = item.getId();
			listView.expandGroup(groupPosition, true);
			listView.setSelectedGroup(groupPosition);
		}
	}

	private void openCourse(Topic item) {
		// The chapter id is stored even when item is null; nothing else happens in that case.
		UserSession.setChapterId(selectedGroupId);

		if (item != null) {

			String name = item.getDisplayName();
			// An empty display name or the literal text "null" falls back to the topic's name.
			if (TextUtils.isEmpty(name) || "null".equalsIgnoreCase(name)) {
				name = item.getName();
			}
			UserSession.setTopicId(item.getId());
			UserSession.setCourseId(item.getCourseId());
			UserSession.setTopicName(name);
			// Signed-in users get ClassSequenceStorage's answer for this course and user;
			// otherwise hasSequence is false.
			if (UserSession.isLogin()) {
				UserSession.setHasSequence(ClassSequenceStorage
						.hasCourse(item.getCourseId(),
								UserSession.getUid()));
			} else {
				UserSession.setHasSequence(false);
			}

			// context must be an Activity, since it is cast below to apply the transition
			// animation.
			context.startActivity(new Intent(context, MainGroupActivity.class));
			((Activity) context).overridePendingTransition(R.anim.activity_up_in,
					R.anim.major_anim);
		}
	}

	@Override
	protected void bindChildView(BaseViewHolder holder, Chapter c, Object t) {
		/** 每个分组中的子条目索引 **/
		final int childPosition = holder.getChildPosition(), groupPosition = holder.getGroupPosition();
		final ChildSlotHolder viewHolder1 = (ChildSlotHolder) holder;

		List<Chapter> list = (List<Chapter>) getData();
		if (list != null) {

			/** 第一行的单元格处理箭头 **/
			if (childPosition == 0) {
				viewHolder1.hideViews(viewHolder1.arrowLayout0,
						viewHolder1.arrowLayout1, viewHolder1.arrowLayout2,
						viewHolder1.arrowLayout3, viewHolder1.arrowLayout4);
				if (currentSlot == 0) {
					viewHolder1.showView(viewHolder1.arrowLayout0);
				} else if (currentSlot == 1) {
					viewHolder1.showView(viewHolder1.arrowLayout1);
				} else if (currentSlot == 2) {
					viewHolder1.showView(viewHolder1.arrowLayout2);
				} else if (currentSlot == 3) {
					viewHolder1.showView(viewHolder1.arrowLayout3);
				} else if (currentSlot == 4) {
					viewHolder1.showView(viewHolder1.arrowLayout4);
				}
			} else {
				viewHolder1.goneViews(viewHolder1.arrowLayout0,
						viewHolder1.arrowLayout1, viewHolder1.arrowLayout2,
						viewHolder1.arrowLayout3, viewHolder1.arrowLayout4);
			}

			// 判断当前group对应的单元格是否有值，如果没有的话，整行的子单元整行隐藏。
			if (groupPosition * 5 + currentSlot < list.size()) {
				final List<Topic> items = list.get(groupPosition * 5 + currentSlot).getTopics();

				if (items != null && !items.isEmpty()) {
					// Button k of child row r shows topic r * 5 + k, e.g. row 2 button 1 is topic
					// 11; the click handler reads the same index from the captured list.
					if (childPosition * 5 < items.size()) {
						viewHolder1.showView(viewHolder1.childButton0);
						viewHolder1.childButton0.setText(items.get(
								childPosition * 5).getName());
						viewHolder1.childButton0
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										openCourse(items.get(childPosition * 5));
									}
								});
					} else {
						// INVISIBLE keeps the column positions on a short last row.
						viewHolder1.hideViews(viewHolder1.childButton0);
					}

					if (childPosition * 5 + 1 < items.size()) {
						viewHolder1.showView(viewHolder1.childButton1);
						viewHolder1.childButton1.setText(items.get(
								childPosition * 5 + 1).getName());
						viewHolder1.childButton1
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										openCourse(items.get(childPosition * 5 + 1));
									}
								});
					} else {
						viewHolder1.hideViews(viewHolder1.childButton1);
					}

					if (childPosition * 5 + 2 < items.size()) {
						viewHolder1.showView(viewHolder1.childButton2);
						viewHolder1.childButton2.setText(items.get(
								childPosition * 5 + 2).getName());
						viewHolder1.childButton2
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										openCourse(items.get(childPosition * 5 + 2));
									}
								});
					} else {
						viewHolder1.hideViews(viewHolder1.childButton2);
					}

					if (childPosition * 5 + 3 < items.size()) {
						viewHolder1.showView(viewHolder1.childButton3);
						viewHolder1.childButton3.setText(items.get(
								childPosition * 5 + 3).getName());
						viewHolder1.childButton3
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										openCourse(items.get(childPosition * 5 + 3));
									}
								});
					} else {
						viewHolder1.hideViews(viewHolder1.childButton3);
					}

					if (childPosition * 5 + 4 < items.size()) {
						viewHolder1.showView(viewHolder1.childButton4);
						viewHolder1.childButton4.setText(items.get(
								childPosition * 5 + 4).getName());
						viewHolder1.childButton4
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										openCourse(items.get(childPosition * 5 + 4));
									}
								});
					} else {
						viewHolder1.hideViews(viewHolder1.childButton4);
					}

				}
			} else {
				// No chapter sits in the clicked column for this row, so all five buttons are
				// removed from layout.
				viewHolder1.goneViews(viewHolder1.childButton0,
						viewHolder1.childButton1, viewHolder1.childButton2,
						viewHolder1.childButton3, viewHolder1.childButton4);
			}

		}

	}

}
