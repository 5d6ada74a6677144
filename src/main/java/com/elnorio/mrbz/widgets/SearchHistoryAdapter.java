/*
 * Adapter over a list of strings. Count, item and id come straight from the list. Each row is
 * either a recycled view or a newly inflated item layout, with the keyword written into its text
 * view. Ids are positions, so they shift when entries are inserted or removed.
 */
package com.elnorio.mrbz.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnorio.mrbz.R;

import java.util.List;

/**
 * One row per search keyword. Holds the caller's list, so changes show after notifyDataSetChanged.
 */
public class SearchHistoryAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This is the caller's own list, not a copy. It must be non-null, since getCount reads its
     * size.
     */
    private List<String> mHistories;

    public SearchHistoryAdapter(Context context, List<String> histories) {
        mContext = context;
        mHistories = histories;
    }

    @Override
    public int getCount() {
        return mHistories.size();
    }

    @Override
    public String getItem(int position) {
        return mHistories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is passed in. The text is set every time, so a reused
        // row never shows the keyword of the row it came from.
        if (convertView == null) {
            // parent supplies layout params but is not attached to, because the adapter view adds
            // the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_history, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_history)).setText(getItem(position));
        return convertView;
    }
}
