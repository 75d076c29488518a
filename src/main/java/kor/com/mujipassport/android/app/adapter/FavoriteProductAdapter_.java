/*
 * Builds FavoriteProductAdapter instances. The constructors save the context and call init_, which
 * hands it to mContext and then runs initAdapter to create the empty product list.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;

public final class FavoriteProductAdapter_
        extends FavoriteProductAdapter {

    private Context context_;
    private Object rootFragment_;

    private FavoriteProductAdapter_(Context context) {
        super();
        context_ = context;
        init_();
    }

    private FavoriteProductAdapter_(Context context, Object rootFragment) {
        super();
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static FavoriteProductAdapter_ getInstance_(Context context) {
        return new FavoriteProductAdapter_(context);
    }

    public static FavoriteProductAdapter_ getInstance_(Context context, Object rootFragment) {
        return new FavoriteProductAdapter_(context, rootFragment);
    }

    private void init_() {
        mContext = context_;
        initAdapter();
    }

    /**
     * Moves the adapter to a new context and, through init_, starts over with an empty product
     * list.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
