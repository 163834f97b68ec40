/*
 * Collects helpers for the shopping lists: wrapping an XML string as a stream, sizing or
 * collapsing list views through their layout height, and packing majors or topics into rows of
 * five for the row adapters.
 */
package com.obdera.chinaacc.pad.shopping.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obdera.chinaacc.pad.shopping.model.Category;
import com.obdera.chinaacc.pad.shopping.model.CategorySet;
import com.obdera.chinaacc.pad.shopping.model.CourseGroup;
import com.obdera.chinaacc.pad.shopping.model.CourseGroupSet;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ShoppingListUtils {
	/**
	 * 将实际的xml格式字符转换成输入流
	 * 
	 * @param xml
	 */
	public static InputStream toInputStream(String xml) {
		InputStream is = null;
		try {
			// Null or whitespace-only text yields null instead of a stream; the bytes use the
			// platform default charset of String.getBytes().
			if (xml != null && !xml.trim().equals("")) {
				is = new ByteArrayInputStream(xml.getBytes());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * 设置listview高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeight(ListView listView) {
		if (listView == null) {
			return;
		}
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		// Each item view is created fresh and measured with an unspecified spec, so it is sized at
		// its natural height regardless of the list's width.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}

		// The height adds a fixed 20 plus one divider between each pair of items; for example, 3
		// items of 50 px with 2 px dividers give 150 + 20 + 4 = 174.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		params.height = totalHeight + 20
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	public static void hideView(View view) {
		if (view == null) {
			return;
		}
		// Hides the view by setting its layout height to 0 rather than by changing visibility; a
		// view without layout params is left unchanged.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params != null) {
			params.height = 0;
			view.setLayoutParams(params);
		}
	}

	public static List<CategorySet> groupMajors(List<Category> majors) {
		List<CategorySet> result = new ArrayList<CategorySet>();
		int size = majors == null ? 0 : majors.size();
		CategorySet group = null;
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				Category major = majors.get(i);
				// The index mod 5 picks the slot: 7 majors, for example, give 2 sets, the second
				// holding indexes 5 and 6 in its first and second slots with its other three slots
				// unset.
				int remainder = i % 5;
				switch (remainder) {
				case 0:
					group = new CategorySet();
					result.add(group);
					group.setFirstCategory(major);
					break;
				case 1:
					group.setSecondCategory(major);
					break;
				case 2:
					group.setThirdCategory(major);
					break;
				case 3:
					group.setFourthCategory(major);
					break;
				case 4:
					group.setFifthCategory(major);
					break;
				default:
					break;
				}
			}
		}
		return result;
	}

	public static List<CourseGroupSet> groupTopics(List<CourseGroup> topics) {
		List<CourseGroupSet> result = new ArrayList<CourseGroupSet>();
		int size = topics == null ? 0 : topics.size();
		CourseGroupSet group = null;
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				CourseGroup major = topics.get(i);
				// Uses the same five-slot packing as groupMajors, applied to topic groups.
				int remainder = i % 5;
				switch (remainder) {
				case 0:
					group = new CourseGroupSet();
					result.add(group);
					group.setFirstGroup(major);
					break;
				case 1:
					group.setSecondGroup(major);
					break;
				case 2:
					group.setThirdGroup(major);
					break;
				case 3:
					group.setFourthGroup(major);
					break;
				case 4:
					group.setFifthGroup(major);
					break;
				default:
					break;
				}
			}
		}
		return result;
	}
	
}
