/*
 * Backs a list of GiftHistory rows, each drawn by a GiftHistoryProductView. initAdapter must
 * create the backing list before any other call. setData appends and setEmpty clears, and neither
 * calls notifyDataSetChanged.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.model.api.GiftHistory;
import kor.com.mujipassport.android.app.view.GiftHistoryProductView;
import kor.com.mujipassport.android.app.view.GiftHistoryProductView_;

public class GiftHistoryAdapter extends BaseAdapter {
	Context mContext;
	List<GiftHistory> mProductList;
	void initAdapter() {
		mProductList = new ArrayList<GiftHistory>();
	}

	/**
	 * Appends rather than replaces, so two calls with 3 and 2 items leave 5 rows.
	 */
	public void setData(List<GiftHistory> products) {
		mProductList.addAll(products);
	}

	public void setEmpty() {
		mProductList.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftHistoryProductView giftProductView;
		// A recycled row is only rebound, and a new one is built only when the list view offers
		// none.
		if (convertView == null) {
			giftProductView = GiftHistoryProductView_.build(mContext);
		} else {
			giftProductView = (GiftHistoryProductView) convertView;
		}
		giftProductView.bind(getItem(position));
		return giftProductView;
	}

	@Override
	public int getCount() {
		return mProductList.size();
	}

	@Override
	public GiftHistory getItem(int position) {
		return mProductList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
