/*
 * Supplies GiftAdapter instances. init_ gets the VolleyAspect for the context and sets mContext
 * before initAdapter, which takes its image loader from that aspect.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;

import kor.com.mujipassport.android.app.ui.aspect.VolleyAspect_;

public final class GiftAdapter_
        extends GiftAdapter {

    private Context context_;
    private Object rootFragment_;

    private GiftAdapter_(Context context) {
        super();
        context_ = context;
        init_();
    }

    private GiftAdapter_(Context context, Object rootFragment) {
        super();
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static GiftAdapter_ getInstance_(Context context) {
        return new GiftAdapter_(context);
    }

    public static GiftAdapter_ getInstance_(Context context, Object rootFragment) {
        return new GiftAdapter_(context, rootFragment);
    }

    private void init_() {
        mVolleyAspect = VolleyAspect_.getInstance_(context_);
        mContext = context_;
        initAdapter();
    }

    /**
     * Reinitialises for a new context, fetching a fresh VolleyAspect and image loader and emptying
     * the gift list.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
