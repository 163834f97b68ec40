/*
 * Feeds a fragment pager from an ordered list of entries added with addEntry, where position n
 * gives the nth entry's fragment and title.
 */
package com.obdera.chinaacc.pad.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class CoursePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	List<PageEntry> entries = new ArrayList<PageEntry>();
	Context context;

	public CoursePagerAdapter(Context context, android.support.v4.app.FragmentManager fm) {
		super(fm);
		this.context = context;
	}

	public void addEntry(PageEntry entry) {
		// Entries should be added before the pager first reads getCount, or notifyDataSetChanged
		// must follow.
		entries.add(entry);
	}

	public Fragment getFragment(int position) {
		return entries.get(position).getFragment();
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter asks for a fragment only when its fragment manager has none for the
		// position, so each entry's single instance is what gets shown.
		return entries.get(position).getFragment();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return entries.get(position).getTitle();
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	public static class PageEntry {
		private String title;
		private Fragment fragment;
		private Bundle arguments;

		public PageEntry(String title, Fragment fragment, Bundle arguments) {
			this.title = title;
			this.fragment = fragment;
			this.arguments = arguments;
			// Arguments are attached while the entry is built, before the pager adds the fragment.
			fragment.setArguments(arguments);
		}

		public String getTitle() {
			return title;
		}

		public Fragment getFragment() {
			return fragment;
		}
	}

}
