/*
 * Backs a list of favorite products. setData appends FavoriteItem entries, setEmpty clears them,
 * and getView binds each to a FavoriteProductView row tagged with its position. getjanCodeofItem
 * gives callers the getJan value of the item at a position.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.model.api.FavoriteItem;
import kor.com.mujipassport.android.app.view.FavoriteProductView;
import kor.com.mujipassport.android.app.view.FavoriteProductView_;

public class FavoriteProductAdapter extends BaseAdapter {

    Context mContext;

    List<FavoriteItem> mProductList;

    void initAdapter() {
        mProductList = new ArrayList<FavoriteItem>();
    }

    public void setData(List<FavoriteItem> products) {
        mProductList.addAll(products);
    }

    public void setEmpty() {
        mProductList.clear();
    }

    public String getjanCodeofItem(int position) {
        return mProductList.get(position).getJan();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FavoriteProductView favoriteView;
        if (convertView == null) {
            favoriteView = FavoriteProductView_.build(mContext);
        } else {
            favoriteView = (FavoriteProductView) convertView;
        }
        favoriteView.bind(getItem(position));
        // The tag carries the position as a string, so position 3 gives "3" and a handler holding
        // only the view can recover which item it shows. Recycled views get their tag overwritten
        // here.
        favoriteView.setTag(String.valueOf(position));
        return favoriteView;
    }

    @Override
    public int getCount() {
        return mProductList.size();
    }

    @Override
    public FavoriteItem getItem(int position) {
        return mProductList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
