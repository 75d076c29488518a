/*
 * Backs a list view of check-in records. A subclass sets mContext and calls initAdapter.
 * refreshList swaps in a new list and redraws, and getView binds each CheckIn to a recycled or
 * newly built row view.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.model.api.CheckIn;
import kor.com.mujipassport.android.app.view.CheckingHistoryView;
import kor.com.mujipassport.android.app.view.CheckingHistoryView_;

public class CheckingHistoryAdapter extends BaseAdapter {

    Context mContext;

    private List<CheckIn> mCheckingList;

    void initAdapter() {
        mCheckingList = new ArrayList<CheckIn>();
    }

    /**
     * Keeps the passed list itself rather than a copy, so setEmpty later clears that same list
     * object.
     */
    public void refreshList(List<CheckIn> checkins) {
        mCheckingList = checkins;
        this.notifyDataSetChanged();
    }

    public void setEmpty() {
        mCheckingList.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is cast straight to the built row type; null means the list has no row to
        // reuse.
        CheckingHistoryView checkingView = (CheckingHistoryView_) convertView;
        if (checkingView == null) {
            checkingView = CheckingHistoryView_.build(mContext);
        }
        checkingView.bind(getItem(position));
        return checkingView;
    }

    @Override
    public int getCount() {
        return mCheckingList.size();
    }

    @Override
    public CheckIn getItem(int position) {
        return mCheckingList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
