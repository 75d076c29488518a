/*
 * Feeds a list of NotificationNews items to an Android list view, one NotificationView row per
 * item. initAdapter must run before any other call, because it creates the backing list that
 * refreshList, getCount and getItem all read. refreshList replaces the whole content and asks the
 * view to redraw.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.model.api.NotificationNews;
import kor.com.mujipassport.android.app.view.NotificationView;
import kor.com.mujipassport.android.app.view.NotificationView_;

public class NotificationAdapter extends BaseAdapter {
    Context mContext;

    List<NotificationNews> newsList;

    void initAdapter() {
        newsList = new ArrayList<NotificationNews>();
    }

    public void refreshList(List<NotificationNews> list) {
        newsList.clear();
        newsList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        NotificationView itemView;
        // A null convertView means no row is available to recycle, so a new view is built;
        // otherwise the recycled row is reused and only rebound to the new item.
        if (null == convertView) {
            itemView = NotificationView_.build(mContext);
        } else {
            itemView = (NotificationView) convertView;
        }
        itemView.bind(getItem(i));

        return itemView;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public NotificationNews getItem(int i) {
        return newsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
