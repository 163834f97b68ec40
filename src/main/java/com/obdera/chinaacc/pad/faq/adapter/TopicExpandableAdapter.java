/*
 * Two-level adapter over a list of Chapter objects: each chapter is a group showing its name, and
 * its topics are the children showing their topic names. Group and child views are recycled
 * through convertView, and the name is set again on each bind.
 */
package com.obdera.chinaacc.pad.faq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.model.Chapter;
import com.obdera.chinaacc.pad.app.model.Topic;

import java.util.List;

/**
 * 专业（组）与其科目（子项）的两级列表
 */
public class TopicExpandableAdapter extends BaseExpandableListAdapter {
	private List<Chapter> majors;
	private LayoutInflater inflater;

	public TopicExpandableAdapter(Context context, List<Chapter> majors) {
		this.majors = majors;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		// majors must be non-null.
		return majors.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<Topic> topics = majors.get(groupPosition).getTopics();
		// A chapter whose topics are null reports zero children, so the list has no child
		// positions to request from getChild for it.
		return topics == null ? 0 : topics.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return majors.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return majors.get(groupPosition).getTopics().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions within their level, which is why hasStableIds returns false: an id
		// changes whenever the lists change.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.faq_groupitem, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.major_name);
		name.setText(majors.get(groupPosition).getName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.faq_childitem, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.topic_name);
		Topic topic = (Topic) getChild(groupPosition, childPosition);
		name.setText(topic.getTopicName());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child clicks reach the list's child click listener.
		return true;
	}
}
