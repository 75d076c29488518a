/*
 * Lists Mile entries as MileHistoryItemView rows, built with the Context held in the field
 * context. initAdapter must create the list first. After that, clear and both appendData overloads
 * edit the list and redraw right away.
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

public class MileHistoryAdapter extends BaseAdapter {
	Context context;
	private List<Mile> mMiles;


	void initAdapter() {
		mMiles = new ArrayList<Mile>();
	}
	
	public void clear(){
		mMiles.clear();
		notifyDataSetChanged();
	}

	/**
	 * Replaces rather than appends: the old rows are cleared before the new ones are copied. The
	 * parameter shadows the field, so this.mMiles is the adapter's own list.
	 */
	public void appendData(List<Mile> mMiles) {
		this.mMiles.clear();
		this.mMiles.addAll(mMiles);
		notifyDataSetChanged();
	}

	/**
	 * Adds a single entry at the end.
	 */
	public void appendData(Mile Mile) {
		this.mMiles.add(Mile);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mMiles.size();
	}

	@Override
	public Mile getItem(int position) {
		return mMiles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MileHistoryItemView mileItemView;
		if (convertView == null) {
			mileItemView = MileHistoryItemView_.build(context);
		} else {
			mileItemView = (MileHistoryItemView) convertView;
		}
		Mile mile = mMiles.get(position);
		mileItemView.bind(mile);
		return mileItemView;
	}
}
