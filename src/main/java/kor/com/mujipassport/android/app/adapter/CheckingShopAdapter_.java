/*
 * Builds CheckingShopAdapter instances from a context. Each constructor stores the context and
 * calls init_, which sets mContext first and then lets initAdapter create empty shop and mark
 * lists.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;

public final class CheckingShopAdapter_
        extends CheckingShopAdapter {

    private Context context_;
    private Object rootFragment_;

    private CheckingShopAdapter_(Context context) {
        super();
        context_ = context;
        init_();
    }

    private CheckingShopAdapter_(Context context, Object rootFragment) {
        super();
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static CheckingShopAdapter_ getInstance_(Context context) {
        return new CheckingShopAdapter_(context);
    }

    public static CheckingShopAdapter_ getInstance_(Context context, Object rootFragment) {
        return new CheckingShopAdapter_(context, rootFragment);
    }

    private void init_() {
        mContext = context_;
        initAdapter();
    }

    /**
     * Points the adapter at a new context and resets both lists to empty.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
