/*
 * Shows a list of Mile entries as MileHistoryItemView rows. initAdapter creates the backing list.
 * The list can then be cleared, replaced by the list overload of appendOldData, or grown one entry
 * at a time by the single-item overload. Each change calls notifyDataSetChanged so the view
 * redraws.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.model.api.Mile;
import kor.com.mujipassport.android.app.view.MileHistoryItemView;
import kor.com.mujipassport.android.app.view.MileHistoryItemView_;

public class OldMileHistoryAdapter extends BaseAdapter {
    private List<Mile> mOldMiles;

    Context context;

    void initAdapter() {
        mOldMiles = new ArrayList<Mile>();
    }

    public void clear() {
        mOldMiles.clear();
        notifyDataSetChanged();
    }

    /**
     * This overload clears first, so the given list replaces the current content; for example,
     * passing 3 miles after holding 5 leaves exactly 3.
     */
    public void appendOldData(List<Mile> miles) {
        mOldMiles.clear();
        mOldMiles.addAll(miles);
        notifyDataSetChanged();
    }

    public void appendOldData(Mile mileHistory) {
        mOldMiles.add(mileHistory);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MileHistoryItemView itemView;
        // convertView is recycled when given; the cast holds because this adapter builds only
        // MileHistoryItemView rows.
        if (null == view) {
            itemView = MileHistoryItemView_.build(context);
        } else {
            itemView = (MileHistoryItemView) view;
        }

        Mile mile = mOldMiles.get(i);

        itemView.bind(mile);
        return itemView;
    }

    @Override
    public int getCount() {
        return mOldMiles.size();
    }

    @Override
    public Mile getItem(int i) {
        return mOldMiles.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
