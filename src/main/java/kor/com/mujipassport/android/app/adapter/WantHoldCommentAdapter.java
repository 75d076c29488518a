/*
 * Lists WantHoldCommentJanItem entries as WantHoldCommentView rows that cannot be clicked.
 * initAdapter creates the list empty, refreshList grows it and clearList empties it, and both of
 * those notify the view. Every row reports itself as disabled.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.model.api.WantHoldCommentJanItem;
import kor.com.mujipassport.android.app.view.WantHoldCommentView;
import kor.com.mujipassport.android.app.view.WantHoldCommentView_;

public class WantHoldCommentAdapter extends BaseAdapter {


    Context mContext;
    List<WantHoldCommentJanItem> mItems;

    void initAdapter(){
        mItems = new ArrayList<WantHoldCommentJanItem>();
    }

    /**
     * Appends rather than replaces: calling it with 10 items and then with 5 leaves 15 rows, so
     * callers that want a fresh list call clearList first.
     */
    public void refreshList(List<WantHoldCommentJanItem> list){
        mItems.addAll(list);
        notifyDataSetChanged();
    }
    public void clearList(){
        mItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public WantHoldCommentJanItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        WantHoldCommentView wantHoldCommentView;
        if(view == null){
            wantHoldCommentView = WantHoldCommentView_.build(mContext);
        }else{
            wantHoldCommentView = (WantHoldCommentView) view;
        }
        wantHoldCommentView.bind(getItem(i));
        return wantHoldCommentView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Returning false for every position, together with areAllItemsEnabled, keeps the list from
     * treating any row as selectable or clickable.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
