/*
 * Creates CouponExAdapter instances. init_ obtains the VolleyAspect for the context and sets
 * mContext before initAdapter, since initAdapter reads the image loader from that aspect.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;

import kor.com.mujipassport.android.app.ui.aspect.VolleyAspect_;

public final class CouponExAdapter_
        extends CouponExAdapter {

    private Context context_;
    private Object rootFragment_;

    private CouponExAdapter_(Context context) {
        super();
        context_ = context;
        init_();
    }

    private CouponExAdapter_(Context context, Object rootFragment) {
        super();
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static CouponExAdapter_ getInstance_(Context context) {
        return new CouponExAdapter_(context);
    }

    public static CouponExAdapter_ getInstance_(Context context, Object rootFragment) {
        return new CouponExAdapter_(context, rootFragment);
    }

    private void init_() {
        mVolleyAspect = VolleyAspect_.getInstance_(context_);
        mContext = context_;
        initAdapter();
    }

    /**
     * Switches to another context, fetching its VolleyAspect and image loader again and starting
     * from an empty coupon list.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
