/*
 * Shows redeemable coupons, binding each CouponRedeem to a CouponView row along with the Volley
 * ImageLoader taken from mVolleyAspect in initAdapter. setData appends to the current list and
 * setEmpty clears it. Neither redraws by itself, so the list view updates only when
 * notifyDataSetChanged is called.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.model.api.CouponRedeem;
import kor.com.mujipassport.android.app.ui.aspect.VolleyAspect;
import kor.com.mujipassport.android.app.view.CouponView;
import kor.com.mujipassport.android.app.view.CouponView_;

public class CouponExAdapter extends BaseAdapter {

    Context mContext;

    List<CouponRedeem> mProductList;
    private ImageLoader mImageLoader;

    VolleyAspect mVolleyAspect;

    void initAdapter() {
        mProductList = new ArrayList<>();
        // Needs mVolleyAspect already set.
        mImageLoader = mVolleyAspect.getImageLoader();
    }

    /**
     * Appends rather than replaces, so calling setData twice with the same page shows its items
     * twice unless setEmpty runs first.
     */
    public void setData(List<CouponRedeem> products) {
        mProductList.addAll(products);
    }

    public void setEmpty() {
        mProductList.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponView couponView;
        if (convertView == null) {
            couponView = CouponView_.build(mContext);
        } else {
            couponView = (CouponView) convertView;
        }

        couponView.bind(getItem(position), mImageLoader);

        return couponView;
    }

    @Override
    public int getCount() {
        return mProductList.size();
    }

    @Override
    public CouponRedeem getItem(int position) {
        return mProductList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
