/*
 * Lists review comments as ItemDetailReviewListView rows. initAdapter creates the backing list and
 * must run first. The two appendData overloads then either replace the whole set or add one
 * comment, and both redraw the list.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.model.api.BaseComment;
import kor.com.mujipassport.android.app.view.ItemDetailReviewListView;
import kor.com.mujipassport.android.app.view.ItemDetailReviewListView_;

public class ItemDetailReviewAdapter extends BaseAdapter {

    Context mContext;
    private List<BaseComment> mBaseComments;

    void initAdapter() {
        mBaseComments = new ArrayList<>();
    }

    /**
     * Despite the name, this clears first and then copies the new comments, so the result is a
     * replacement. A null argument yields an empty list that is still redrawn.
     */
    public void appendData(List<BaseComment> comments) {
        mBaseComments.clear();
        if (comments != null) {
            mBaseComments.addAll(comments);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds one comment at the end, so three rows become four.
     */
    public void appendData(BaseComment comment) {
        mBaseComments.add(comment);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mBaseComments.size();
    }

    @Override
    public BaseComment getItem(int position) {
        return mBaseComments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemDetailReviewListView itemview;
        if (convertView == null) {
            itemview = ItemDetailReviewListView_.build(mContext);
        } else {
            itemview = (ItemDetailReviewListView) convertView;
        }
        BaseComment comment = mBaseComments.get(position);
        itemview.bind(comment);
        return itemview;
    }
}
