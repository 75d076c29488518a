/*
 * Builds CouponAdapter instances. init_ fetches the VolleyAspect for the context, sets mContext,
 * and only then calls initAdapter, which reads the image loader from that aspect.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;

import kor.com.mujipassport.android.app.ui.aspect.VolleyAspect_;

public final class CouponAdapter_
        extends CouponAdapter {

    private Context context_;
    private Object rootFragment_;

    private CouponAdapter_(Context context) {
        super();
        context_ = context;
        init_();
    }

    private CouponAdapter_(Context context, Object rootFragment) {
        super();
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static CouponAdapter_ getInstance_(Context context) {
        return new CouponAdapter_(context);
    }

    public static CouponAdapter_ getInstance_(Context context, Object rootFragment) {
        return new CouponAdapter_(context, rootFragment);
    }

    /**
     * Order matters: moving the VolleyAspect assignment after initAdapter would make initAdapter
     * dereference a null field.
     */
    private void init_() {
        mVolleyAspect = VolleyAspect_.getInstance_(context_);
        mContext = context_;
        initAdapter();
    }

    /**
     * Rerunning init_ also empties the coupon list.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
