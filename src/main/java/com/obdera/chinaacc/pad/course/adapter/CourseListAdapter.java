/*
 * Adapts a list of course items to rows built from a caller-supplied layout, showing title,
 * content, update time and a background chosen by status. Rows are recycled through a holder
 * stored in the view tag, and the image view is hidden on every row.
 */
package com.obdera.chinaacc.pad.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.course.entity.CourseItem;
import com.obdera.frame.util.DateUtil;

import java.util.Date;
import java.util.List;

public class CourseListAdapter extends BaseAdapter {
    private List<CourseItem> items;
    private LayoutInflater inflater;
    private int layoutResId;

    @Override
    public Object getItem(int position) {
        return getCourseItem(position);
    }

    /**
     * The layout passed here must contain every view id that getView looks up.
     */
    public CourseListAdapter(Context context, int layoutResId, List<CourseItem> items) {
        inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
        this.items = items;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Unlike the history adapter, a null list is not guarded here and fails on the first
        // count.
        return items.size();
    }

    public CourseItem getCourseItem(int position) {
        // Positions at or past the end give null, and getItemId gives 0 for them.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position < items.size() ? position : 0;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        CourseItem item = items.get(paramInt);
        if (paramView == null)
            paramView = inflater.inflate(layoutResId, null);
        CourseViewHolder holder = null;
        // Only a tag of this holder type is reused; otherwise a new holder is made and the child
        // views are looked up once and cached.
        if (paramView.getTag() instanceof CourseViewHolder) {
            holder = (CourseViewHolder) paramView.getTag();
        }
        if (holder == null) {
            holder = new CourseViewHolder();
            paramView.setTag(holder);
            holder.titleView = (TextView) paramView.findViewById(R.id.titleTextView);
            holder.contentView = (TextView) paramView.findViewById(R.id.contentTextView);
            holder.timeView = (TextView) paramView.findViewById(R.id.timeTextView);
            holder.layoutView = (LinearLayout) paramView.findViewById(R.id.msg_item_layout);
            holder.imageView = (ImageView) paramView.findViewById(R.id.image);
        }

        holder.contentView.setText(item.getContent());
        holder.titleView.setText(item.getTitle());
        // The image is hidden on every bind, so a recycled row never shows an earlier item's
        // image.
        holder.imageView.setVisibility(View.GONE);

        // Both a real null and the literal text "null" mean no usable update time, and "最近更新" is
        // shown instead.
        if (item.getUpdateTime() != null && !"null".equals(item.getUpdateTime())) {
            Date date = DateUtil.parseDate(item.getUpdateTime());
            holder.timeView.setText(DateUtil.formatDate(date));
        } else {
            holder.timeView.setText("最近更新");
        }

        // Only a status of exactly "1" gets the msg_normal background; every other value,
        // including null, gets msg_ok.
        if ("1".equals(item.getStatus()))
            holder.layoutView.setBackgroundResource(R.drawable.msg_normal);
        else
            holder.layoutView.setBackgroundResource(R.drawable.msg_ok);

        return paramView;
    }

    final class CourseViewHolder {
        public TextView titleView, contentView, timeView;
        public ImageView imageView;
        public LinearLayout layoutView;
    }

}
