/*
 * Shows Category entries as ProductCategoryView rows. Neither setData nor setEmpty calls
 * notifyDataSetChanged, so the caller must trigger a redraw after either one.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.model.api.Category;
import kor.com.mujipassport.android.app.view.ProductCategoryView;
import kor.com.mujipassport.android.app.view.ProductCategoryView_;

public class ProductCategoryAdapter extends BaseAdapter {

    Context mContext;

    List<Category> mCategoryList;

    void initAdapter() {
        mCategoryList = new ArrayList<Category>();
    }

    /**
     * Keeps the caller's list object rather than a copy. Later changes to that list show in the
     * adapter, and setEmpty clears the caller's list too.
     */
    public void setData(List<Category> result) {
        mCategoryList = result;
    }

    public void setEmpty() {
        mCategoryList.clear();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ProductCategoryView itemview = null;
        // A fresh row is built only when there is no view to recycle.
        if (null == convertView) {
            itemview = ProductCategoryView_.build(mContext);
        } else {
            itemview = (ProductCategoryView) convertView;
        }

        itemview.bind(getItem(i));
        return itemview;
    }

    @Override
    public int getCount() {
        return mCategoryList.size();
    }

    @Override
    public Category getItem(int i) {
        return mCategoryList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
