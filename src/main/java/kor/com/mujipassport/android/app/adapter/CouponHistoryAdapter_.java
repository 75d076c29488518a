/*
 * Produces CouponHistoryAdapter instances from a context, copying it into mContext inside init_
 * and then letting initAdapter start an empty history list.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;

public final class CouponHistoryAdapter_
        extends CouponHistoryAdapter {

    private Context context_;
    private Object rootFragment_;

    private CouponHistoryAdapter_(Context context) {
        super();
        context_ = context;
        init_();
    }

    private CouponHistoryAdapter_(Context context, Object rootFragment) {
        super();
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static CouponHistoryAdapter_ getInstance_(Context context) {
        return new CouponHistoryAdapter_(context);
    }

    public static CouponHistoryAdapter_ getInstance_(Context context, Object rootFragment) {
        return new CouponHistoryAdapter_(context, rootFragment);
    }

    private void init_() {
        mContext = context_;
        initAdapter();
    }

    /**
     * Rebinding to a new context reruns init_, which replaces the history list, so entries added
     * by setData are lost.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
