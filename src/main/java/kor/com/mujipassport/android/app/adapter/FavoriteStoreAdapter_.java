/*
 * Creates FavoriteStoreAdapter instances. init_ sets mContext from the stored context before
 * initAdapter, which needs it to pick the starting location.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;

public final class FavoriteStoreAdapter_
        extends FavoriteStoreAdapter {

    private Context context_;
    private Object rootFragment_;

    private FavoriteStoreAdapter_(Context context) {
        super();
        context_ = context;
        init_();
    }

    private FavoriteStoreAdapter_(Context context, Object rootFragment) {
        super();
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static FavoriteStoreAdapter_ getInstance_(Context context) {
        return new FavoriteStoreAdapter_(context);
    }

    public static FavoriteStoreAdapter_ getInstance_(Context context, Object rootFragment) {
        return new FavoriteStoreAdapter_(context, rootFragment);
    }

    private void init_() {
        mContext = context_;
        initAdapter();
    }

    /**
     * Taking a new context reruns init_, so the store list empties and the location is chosen
     * again for that context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
