/*
 * Lists BaseComment entries as OtherCommentListItemView rows. The list only grows: appendData adds
 * each new batch after the comments already held and nothing here removes them. initAdapter must
 * run first to create the list.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.model.api.BaseComment;
import kor.com.mujipassport.android.app.view.OtherCommentListItemView;
import kor.com.mujipassport.android.app.view.OtherCommentListItemView_;

public class OtherCommentListAdapter extends BaseAdapter {

    Context mContext;

    private List<BaseComment> mBaseComments;

    void initAdapter() {
        mBaseComments = new ArrayList<BaseComment>();
    }

    public void appendData(List<BaseComment> baseComments) {
        // A null or empty batch is ignored and no redraw is requested; appending an empty list
        // leaves getCount and the view unchanged.
        if (null != baseComments && baseComments.size() > 0) {
            mBaseComments.addAll(baseComments);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OtherCommentListItemView itemView;
        // Reuses convertView when the list hands one back; otherwise it builds a fresh row with
        // the stored Context.
        if (null == convertView) {
            itemView = OtherCommentListItemView_.build(mContext);
        } else {
            itemView = (OtherCommentListItemView) convertView;
        }

        BaseComment comment = mBaseComments.get(position);

        itemView.bind(comment);
        return itemView;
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
}
