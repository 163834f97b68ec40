/*
 * Adapts a list of viewing-history items to rows showing the play progress as a percentage, the
 * cleaned course name, the video name and when it was watched. getView reuses recycled rows
 * through a holder kept in the view tag. It computes progress from the item's play and total times
 * and formats the watch time by comparing it with the moment the adapter was created. parseDate
 * turns the stored watch-time text into a Date for that comparison.
 */
package com.obdera.chinaacc.pad.course.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.course.entity.HistoryItem;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.StringUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CourseHistoryAdapter extends BaseAdapter {
    private ArrayList<HistoryItem> items;
    private LayoutInflater inflater;
    /**
     * Captured once in the constructor, so the watch-time comparison is made against the adapter's
     * creation time, not the current time.
     */
    private Calendar calendar;

    @Override
    public Object getItem(int position) {
        return getHistoryItem(position);
    }

    public CourseHistoryAdapter(Context context,
                                ArrayList<HistoryItem> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        calendar = Calendar.getInstance();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows; the other accessors use the list directly and assume it
        // is non-null.
        return items == null ? 0 : items.size();
    }

    public HistoryItem getHistoryItem(int position) {
        // Positions at or past the end give null instead of throwing.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position < items.size() ? position : 0;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        HistoryItem item = items.get(paramInt);
        if (paramView == null)
            paramView = inflater.inflate(R.layout.course_history_item, null);
        HistoryViewHolder holder = null;
        // A recycled row whose tag is not a HistoryViewHolder gets a fresh holder, and its child
        // views are looked up again.
        if (paramView.getTag() instanceof HistoryViewHolder) {
            holder = (HistoryViewHolder) paramView.getTag();
        }
        if (holder == null) {
            holder = new HistoryViewHolder();
            paramView.setTag(holder);
            holder.progressView = (TextView) paramView.findViewById(R.id.textViewProgress);
            holder.courseNameView = (TextView) paramView.findViewById(R.id.textViewCwareName);
            holder.videoNameView = (TextView) paramView.findViewById(R.id.textViewVideoName);
            holder.timeView = (TextView) paramView.findViewById(R.id.textViewTime);
        }

        // playTime is divided by 1000 before comparing with totalTime, so it is taken as
        // milliseconds against seconds. A play time of zero is shown as 100 %, and a play time
        // beyond the total (including any positive play time with a zero total) falls to the else
        // branch and shows 0 %.
        float playTime = item.getPlayTime();
        float recordTime = item.getTotalTime();
        if (playTime == 0)
            holder.progressView.setText(Html.fromHtml(100 + "<font color=#3E3E3E > %</font>"));
        else if (playTime / 1000 <= recordTime) {
            // For example, playTime 30000 and totalTime 120 give 30 / 120 * 100 = 25 %.
            int progress = (int) (playTime / 1000 / recordTime * 100);
            holder.progressView.setText(Html.fromHtml(progress + "<font color=#3E3E3E > %</font>"));
            // A progress that truncates to 0 is shown with one decimal instead: playTime 600 and
            // totalTime 600 give 0.1, truncated to 0, then round(0.1 * 10) / 10.0 = 0.1 %.
            if (progress == 0)
                holder.progressView.setText(Html.fromHtml(Math.round(playTime / 1000 / recordTime * 100 * 10) / 10.0
                        + "<font color=#3E3E3E > %</font>"));
        } else {
            holder.progressView.setText(Html.fromHtml(0 + "<font color=#3E3E3E > %</font>"));
        }

        // Drops the opening bracket and turns the closing one into a space, so "【A】B" is shown as
        // "A B".
        holder.courseNameView.setText(item.getCwareName().replace("【", "").replace("】", " "));
        holder.videoNameView.setText(item.getVideoName());

        try {
            Calendar calendar = Calendar.getInstance();
            // parseDate returns null for empty or unparseable text, which makes setTime throw; the
            // catch then falls back to the raw watch-time string.
            calendar.setTime(parseDate(item.getWatchTime()));

            // Watch times not after the adapter's creation time are formatted through DateUtil.
            // Later ones, and any that fail to parse, are shown as the stored text, each followed
            // by "观看".
            if (!this.calendar.before(calendar))
                holder.timeView.setText(DateUtil.formatDate(parseDate(item.getWatchTime())) + "观看");
            else
                holder.timeView.setText(item.getWatchTime() + "观看");
        } catch (Exception e) {
            e.printStackTrace();
            holder.timeView.setText(item.getWatchTime() + "观看");
        }

        return paramView;
    }

    /**
     * Tries the "yyyy-MM-dd HH:mm:ss" form first, then the US-locale form that Date.toString()
     * produces. It returns null when the text is empty or neither form matches.
     */
    public static Date parseDate(String date) {
        Date result = null;
        if (StringUtil.isNotEmpty(date)) {
            try {
                result = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
            } catch (ParseException ex) {
                // Fall back to the format of Date.toString()
                try {
                    DateFormat dfApplicationServer = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);
                    result = dfApplicationServer.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    final class HistoryViewHolder {
        public TextView progressView;
        public TextView courseNameView, videoNameView, timeView;
    }

}
