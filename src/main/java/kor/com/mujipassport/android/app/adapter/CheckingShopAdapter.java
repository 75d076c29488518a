/*
 * Shows shops in a list and marks those already checked into. refreshList supplies both the shop
 * list and a list of visited shop codes. getView looks up each shop's code among those codes to
 * choose the visited state passed to the row view.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.model.api.Shop;
import kor.com.mujipassport.android.app.view.CheckinStoreView;
import kor.com.mujipassport.android.app.view.CheckinStoreView_;

public class CheckingShopAdapter extends BaseAdapter {

    Context mContext;

    List<Shop> mShops;

    /**
     * Shop codes of visited shops. Lookups use List.contains, a linear scan, and duplicates do not
     * change the result.
     */
    List<String> mCheckedMark;

    void initAdapter() {
        mShops = new ArrayList<Shop>();
        mCheckedMark = new ArrayList<String>();
    }

    public void refreshList(List<String> mMap, List<Shop> shops) {
        mShops = shops;
        mCheckedMark = mMap;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckinStoreView storeView;
        if (convertView == null) {
            storeView = CheckinStoreView_.build(mContext);
        } else {
            storeView = (CheckinStoreView) convertView;
        }

        Shop shop = getItem(position);
        boolean isVisited = mCheckedMark.contains(shop.getShopCd());
        storeView.bind(shop, isVisited);
        return storeView;
    }

    @Override
    public int getCount() {
        return mShops.size();
    }

    @Override
    public Shop getItem(int position) {
        return mShops.get(position);
    }

    public boolean getCheckInMark(String shop) {
        return mCheckedMark.contains(shop);
    }

    /**
     * Adds to whatever list refreshList last supplied, then redraws so the new mark shows. A code
     * added twice is stored twice.
     */
    public void setCheckInMark(String shop) {
        mCheckedMark.add(shop);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
