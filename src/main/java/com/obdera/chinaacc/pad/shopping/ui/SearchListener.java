/*
 * Runs a substring search over the chooser's majors and topics when the search control is clicked.
 * Matching majors and topics go into the activity's result lists, are grouped through
 * ShoppingListUtils, and are handed to the two adapters, with the header and footer labels shown
 * only for sections that have results. Topics for all majors are loaded once into searchedTopics,
 * so later searches only filter that list. An empty query resets the results instead.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.view.View;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.shopping.model.Category;
import com.obdera.chinaacc.pad.shopping.model.CourseGroup;
import com.obdera.chinaacc.pad.shopping.util.ShoppingListUtils;

class SearchListener implements View.OnClickListener {

    final ChooseTutoringActivty activity;

    SearchListener(ChooseTutoringActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String searchStr = activity.searchEdit.getText().toString();
        if (searchStr != null && searchStr.length() > 0) {
            boolean empty1;
            boolean empty2;
            // Both result lists are cleared first so matches from a previous query never mix in.
            activity.topics.clear();
            activity.searchedMajors.clear();
            // While searchedTopics is empty, it is filled in the same pass that matches major
            // names; after that, the else branch only filters.
            if (activity.searchedTopics == null || activity.searchedTopics.size() <= 0) {
                for (Category highMajor : activity.majors) {
                    // Matching uses case-sensitive String.contains anywhere in the name, so a
                    // query "Acc" matches "Basic Accounting" but "acc" does not.
                    if (highMajor.getName().contains(searchStr)) {
                        activity.searchedMajors.add(highMajor);
                    }
                    // Topics are loaded for every major, whether or not its name matched, so the
                    // topic filter below covers all majors.
                    activity.shoppingDao.loadTopics(activity.searchedTopics, highMajor.getId(), highMajor.getName());
                }
                for (CourseGroup topic : activity.searchedTopics) {
                    if (topic.getGroupName().contains(searchStr)) {
                        activity.topics.add(topic);
                    }
                }
            } else {
                for (Category highMajor : activity.majors) {
                    if (highMajor.getName().contains(searchStr)) {
                        activity.searchedMajors.add(highMajor);
                    }
                }
                for (CourseGroup topic : activity.searchedTopics) {
                    if (topic.getGroupName().contains(searchStr)) {
                        activity.topics.add(topic);
                    }
                }
            }
            // The grouped lists replace the activity's fields and become the adapters' data below.
            activity.searchedMajorGroups = ShoppingListUtils.groupMajors(activity.searchedMajors);
            activity.topicGroups = ShoppingListUtils.groupTopics(activity.topics);
            // empty1 and empty2 record whether each section came back without results.
            if (activity.searchedMajorGroups == null || activity.searchedMajorGroups.size() <= 0) {
                activity.headerView.setVisibility(View.GONE);
                empty1 = true;
            } else {
                activity.headerView.setText("“" + searchStr + "”" + activity.getString(R.string.shopping_seach_tutor_result));
                activity.headerView.setVisibility(View.VISIBLE);
                empty1 = false;
            }
            activity.majorAdapter.setData(activity.searchedMajorGroups);
            activity.majorAdapter.notifyDataSetChanged();
            if (activity.topicGroups == null || activity.topicGroups.size() <= 0) {
                activity.footerView.setVisibility(View.GONE);
                empty2 = true;
            } else {
                activity.searchTopicName.setText("“" + searchStr + "”" + activity.getString(R.string.shopping_seach_topic_result));
                activity.footerView.setVisibility(View.VISIBLE);
                empty2 = false;
            }
            activity.topicAdapter.setData(activity.topicGroups);
            activity.topicAdapter.notifyDataSetChanged();
            // The empty view appears only when both the major and topic sections are empty.
            activity.emptyView.setVisibility((empty2 && empty1) ? View.VISIBLE : View.INVISIBLE);
            // The keyboard is hidden only after a non-empty search.
            activity.hideKeyboard(v.getWindowToken());
        } else {
            // An empty query restores the activity's unsearched state.
            activity.resetSearchResult();
        }
        // The topic list height is recalculated after every click, including a reset, since its
        // item count may have changed.
        ShoppingListUtils.setListViewHeight(activity.topicListView);
    }
}
