/*
 * Feeds DisplayShop rows to a list view, one StoreNearestView per row, and reuses recycled rows.
 * The list starts empty in initAdapter. After that, setData swaps it in silently, refreshList
 * swaps it in and notifies the view, and setEmpty clears the current list in place.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.model.DisplayShop;
import kor.com.mujipassport.android.app.view.StoreNearestView;
import kor.com.mujipassport.android.app.view.StoreNearestView_;

public class StoreNearestAdapter extends BaseAdapter {


    Context mContext;
    List<DisplayShop> mDisplayShopList;

    void initAdapter(){
        mDisplayShopList = new ArrayList<DisplayShop>();
    }

    /**
     * Keeps the caller's list object itself and sends no notify, so a later setEmpty clears that
     * same caller-owned list, and the view sees the change only at its next redraw.
     */
    public void setData(List<DisplayShop> list){
        this.mDisplayShopList = list;
    }

    public void setEmpty(){
        mDisplayShopList.clear();
    }
    public void refreshList(List<DisplayShop> list){
        mDisplayShopList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDisplayShopList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public DisplayShop getItem(int position) {
        return mDisplayShopList.get(position);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        StoreNearestView storeView;
        // Recycled rows are cast back to StoreNearestView, which holds because this adapter builds
        // no other row type.
        if(view == null){
            storeView = StoreNearestView_.build(mContext);
        }else{
            storeView = (StoreNearestView) view;
        }

        storeView.bind(getItem(i));
        return storeView;
    }


}
