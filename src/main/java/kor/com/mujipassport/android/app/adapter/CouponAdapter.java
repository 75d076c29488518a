/*
 * Lists coupons in two row layouts. getItemViewType picks a text row when a coupon has no image
 * URL and an image row otherwise, and getView builds or reuses the matching view. Images load
 * through the Volley ImageLoader that initAdapter takes from mVolleyAspect, so that field has to
 * be set before initAdapter runs. refreshList copies the given coupons into the adapter's own list
 * and redraws.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.model.api.Coupon;
import kor.com.mujipassport.android.app.ui.aspect.VolleyAspect;
import kor.com.mujipassport.android.app.view.CouponImageItemView;
import kor.com.mujipassport.android.app.view.CouponImageItemView_;
import kor.com.mujipassport.android.app.view.CouponTextItemView;
import kor.com.mujipassport.android.app.view.CouponTextItemView_;

public class CouponAdapter extends BaseAdapter {

    Context mContext;

    List<Coupon> giftList;

    VolleyAspect mVolleyAspect;

    void initAdapter() {
        giftList = new ArrayList<>();
        mImageLoader = mVolleyAspect.getImageLoader();
    }

    /**
     * ITEM_TYPE_IMG and ITEM_TYPE_MSG must stay within 0 to ITEM_TYPE_COUNT - 1, because the list
     * view indexes its per-type recycling pools by them; this is also what keeps the casts in
     * getView matching the reused view.
     */
    static final int ITEM_TYPE_COUNT = 2;
    static final int ITEM_TYPE_IMG = 0;
    static final int ITEM_TYPE_MSG = 1;

    private ImageLoader mImageLoader;

    public void refreshList(List<Coupon> product) {

        // Clearing and refilling keeps the adapter's own list, so later changes to the caller's
        // list do not affect it.
        giftList.clear();
        giftList.addAll(product);

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // a coupon without an image is shown as a text row
        if (getItemViewType(position) == ITEM_TYPE_MSG) {
            CouponTextItemView textView = (CouponTextItemView) convertView;
            if (textView == null) {
                textView = CouponTextItemView_.build(mContext);
            }
            textView.bind(giftList.get(position));
            return textView;
        }
        CouponImageItemView couponView = (CouponImageItemView) convertView;
        if (couponView == null) {
            couponView = CouponImageItemView_.build(mContext);
        }
        couponView.bind(giftList.get(position), mImageLoader);

        return couponView;
    }

    @Override
    public int getCount() {
        return giftList.size();
    }

    @Override
    public Coupon getItem(int position) {
        return giftList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        Coupon gift = getItem(position);
        // Example: a null URL or a zero-length one gives ITEM_TYPE_MSG (1); any non-empty URL
        // gives ITEM_TYPE_IMG (0).
        if (gift.getImageUrl() == null || gift.getImageUrl().length() <= 0) {
            return ITEM_TYPE_MSG;
        }
        return ITEM_TYPE_IMG;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

}
