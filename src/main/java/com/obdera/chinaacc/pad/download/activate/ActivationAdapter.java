/*
 * Binds the activity's list of import rows to list items, showing each row's name and a label for
 * its status code. Views are recycled through an ItemViewHolder kept in the view's tag.
 */
package com.obdera.chinaacc.pad.download.activate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.classroom.cwarepackage.cware.CwareItem;

import java.util.List;

/**
 * 导入列表listview的adapter
 * 
 */
public class ActivationAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * The list passed in, not a copy; the activity adds to it and then calls notifyDataSetChanged.
	 */
	private List<CwareItem> items;

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	/**
	 * 初始化
	 * 
	 * @param context 上下文
	 * @param items 导入条目列表
	 */
	public ActivationAdapter(Context context, List<CwareItem> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * 获取对象，越界时返回null
	 */
	public CwareItem getItemAt(int location) {
		// Returns null at or beyond the end instead of throwing.
		return location < items.size() ? items.get(location) : null;
	}

	/** 获取item id */
	@Override
	public long getItemId(int location) {
		// The id is the position itself, or 0 past the end.
		return location < items.size() ? location : 0;
	}

	/**
	 * 获取显示的View
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activation_item, null);
		}
		// A recycled view without an ItemViewHolder tag gets a new holder, so the findViewById
		// lookups run once per view.
		if (convertView.getTag() instanceof ItemViewHolder) {
			holder = (ItemViewHolder) convertView.getTag();
		}
		if (holder == null) {
			holder = new ItemViewHolder();
			convertView.setTag(holder);
			holder.nameView = (TextView) convertView.findViewById(R.id.nameTextView);
			holder.infoView = (TextView) convertView.findViewById(R.id.infoTextView);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.loadingProgressBar);
		}

		CwareItem item = items.get(position);
		holder.nameView.setText(item.getName());
		// The size text is the default; each status that has a case below overwrites it, while
		// status 0 keeps the size.
		holder.infoView.setText("" + item.getSize());
		// Hidden first because a recycled view may still show it from an earlier row with status
		// 4.
		holder.progressBar.setVisibility(View.GONE);
		// Codes match those set by ActivationActivity and ImportTask: 1 success, 2 generic
		// failure, 6 network error, 7 not purchased, 8 damaged file, 10 insufficient space, and 11
		// to 14 the extraction failures returned by checkCware.
		switch (item.getStatus()) {
		case 1:
			holder.infoView.setText("成功");
			break;
		case 2:
			holder.infoView.setText("失败");
			break;
		case 4:
			holder.infoView.setText("正在导入");
			holder.progressBar.setVisibility(View.VISIBLE);
			break;
		case 5:
			holder.infoView.setText("密钥无效");
			break;
		case 6:
			holder.infoView.setText("网络异常");
			break;
		case 7:
			holder.infoView.setText("未购买");
			break;
		case 8:
			holder.infoView.setText("文件损坏");
			break;
		case 9:
			holder.infoView.setText("已下载");
			break;
		case 10:
			holder.infoView.setText("空间不足");
			break;
		case 11:
			holder.infoView.setText("解压失败0");
			break;
		case 12:
			holder.infoView.setText("解压失败1");
			break;
		case 13:
			holder.infoView.setText("解压失败2");
			break;
		case 14:
			holder.infoView.setText("解压失败3");
			break;
		}

		return convertView;
	}

}
