/*
 * Shows PurchaseItem entries as PurchaseHistoryView rows. refreshList appends the new items to
 * those already held, and clearList empties the list. Both redraw the view, so a full reload needs
 * clearList followed by refreshList.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.model.api.PurchaseItem;
import kor.com.mujipassport.android.app.view.PurchaseHistoryView;
import kor.com.mujipassport.android.app.view.PurchaseHistoryView_;

public class PurchaseHistoryAdapter extends BaseAdapter {
    List<PurchaseItem> mItems;

    Context mContext;

    void initAdapter() {
        mItems = new ArrayList<PurchaseItem>();
    }

    public void refreshList(List<PurchaseItem> list) {
        mItems.addAll(list);
        notifyDataSetChanged();
    }
    
    public void clearList() {
        mItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        PurchaseHistoryView itemView;
        if (null == convertView) {
            itemView = PurchaseHistoryView_.build(mContext);
        } else {
            itemView = (PurchaseHistoryView) convertView;
        }
        itemView.bind(getItem(i));
        // Each row is tagged with its position as a string, for example "3" for the fourth row.
        // The tag is rewritten on every bind, so a recycled view carries its current position.
        itemView.setTag(String.valueOf(i));

        return itemView;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public PurchaseItem getItem(int i) {
        return mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
