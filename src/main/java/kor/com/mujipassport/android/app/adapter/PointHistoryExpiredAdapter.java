/*
 * Shows Point entries as PointHistoryListItemView rows in one flat list with no headers. init must
 * run first to create the list. appendItems adds each batch after the entries already held and
 * redraws; nothing here clears them.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.model.api.Point;
import kor.com.mujipassport.android.app.view.PointHistoryListItemView;
import kor.com.mujipassport.android.app.view.PointHistoryListItemView_;

public class PointHistoryExpiredAdapter extends BaseAdapter {

    private List<Point> items;

    Context mContext;

    protected void init() {
        items = new ArrayList<Point>();
    }

    public void appendItems(List<Point> point) {
        items.addAll(point);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PointHistoryListItemView itemView = null;
        if (null != convertView) {
            itemView = (PointHistoryListItemView) convertView;
        } else {
            itemView = PointHistoryListItemView_.build(mContext);
        }

        Point point = (Point) items.get(position);
        // Unlike PointHistoryAdapter, the date is passed as stored, with no format conversion, and
        // the point value is always shown rather than the balance.
        itemView.bindData(point.getDateTime(), point.getName(), point.getPoint());

        return itemView;
    }

}
