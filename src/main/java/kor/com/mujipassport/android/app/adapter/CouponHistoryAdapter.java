/*
 * Lists redeemed-coupon history. setData appends CouponRedeemHistory entries, setEmpty clears
 * them, and getView binds each entry to a reused or new CouponHistoryProductView row. Neither
 * setter redraws on its own, so a notifyDataSetChanged call has to follow for the change to show.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.model.api.CouponRedeemHistory;
import kor.com.mujipassport.android.app.view.CouponHistoryProductView;
import kor.com.mujipassport.android.app.view.CouponHistoryProductView_;

public class CouponHistoryAdapter extends BaseAdapter {

    Context mContext;

    List<CouponRedeemHistory> couponList;

    void initAdapter() {
        couponList = new ArrayList<>();
    }

    public void setEmpty() {
        couponList.clear();
    }

    /**
     * Appends to what is already held; to replace the data, call setEmpty first. For example, 10
     * entries held plus 5 given makes 15 rows.
     */
    public void setData(List<CouponRedeemHistory> products) {
        couponList.addAll(products);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponHistoryProductView couponProductView;
        if (convertView == null) {
            couponProductView = CouponHistoryProductView_.build(mContext);
        } else {
            couponProductView = (CouponHistoryProductView) convertView;
        }

        couponProductView.bind(getItem(position));

        return couponProductView;
    }

    @Override
    public int getCount() {
        return couponList.size();
    }

    @Override
    public CouponRedeemHistory getItem(int position) {
        return couponList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
