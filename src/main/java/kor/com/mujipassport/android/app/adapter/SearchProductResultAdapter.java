/*
 * Shows Item search results as ProductResultView rows. setData adds a batch after the current
 * results and setEmpty clears them. Neither notifies the list view, so the caller must call
 * notifyDataSetChanged.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.model.api.Item;
import kor.com.mujipassport.android.app.view.ProductResultView;
import kor.com.mujipassport.android.app.view.ProductResultView_;

public class SearchProductResultAdapter extends BaseAdapter {
    List<Item> mProductList;

    Context mContext;

    void initAdapter() {
        mProductList = new ArrayList<Item>();
    }

    /**
     * Appends rather than replaces: two calls with 10 items each leave 20 results.
     */
    public void setData(List<Item> result) {
        mProductList.addAll(result);
    }

    public void setEmpty() {
        mProductList.clear();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ProductResultView itemview = null;
        // Recycles the given view when present; otherwise it builds a new row with the stored
        // Context.
        if (null == convertView) {
            itemview = ProductResultView_.build(mContext);
        } else {
            itemview = (ProductResultView) convertView;
        }

        itemview.bind(getItem(i));
        return itemview;
    }

    @Override
    public int getCount() {
        return mProductList.size();
    }

    @Override
    public Item getItem(int i) {
        return mProductList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
