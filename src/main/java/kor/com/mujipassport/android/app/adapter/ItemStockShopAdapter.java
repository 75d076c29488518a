/*
 * Shows per-shop stock as ItemStockShopView rows. After initAdapter gives it an empty list,
 * setData and refreshList adopt the caller's list reference instead of copying it. Later edits to
 * that list therefore show up on the next redraw, and only refreshList triggers that redraw.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.model.api.ShopStock;
import kor.com.mujipassport.android.app.view.ItemStockShopView;
import kor.com.mujipassport.android.app.view.ItemStockShopView_;

public class ItemStockShopAdapter extends BaseAdapter {
    Context mContext;
    List<ShopStock> mDisplayShopList;

    void initAdapter() {
        mDisplayShopList = new ArrayList<>();
    }

    public void setData(List<ShopStock> displayShopList) {
        this.mDisplayShopList = displayShopList;
    }

    /**
     * Clears the list currently held, and after setData or refreshList that is the caller's own
     * list, which is emptied too. No redraw is requested.
     */
    public void setEmpty() {
        mDisplayShopList.clear();
    }

    public void refreshList(List<ShopStock> displayShopList) {
        this.mDisplayShopList = displayShopList;
        notifyDataSetChanged();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemStockShopView itemStockShopView;

        // Builds a row only when the list view has none to recycle.
        if (convertView == null) {
            itemStockShopView = ItemStockShopView_.build(mContext);
        } else {
            itemStockShopView = (ItemStockShopView_) convertView;
        }
        itemStockShopView.bind(getItem(position));
        return itemStockShopView;
    }

    @Override
    public int getCount() {
        return mDisplayShopList.size();
    }

    @Override
    public ShopStock getItem(int position) {
        return mDisplayShopList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


}
