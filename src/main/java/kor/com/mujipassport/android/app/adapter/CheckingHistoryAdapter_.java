/*
 * Creates CheckingHistoryAdapter instances through getInstance_. Each constructor stores the
 * context and runs init_, which copies it into mContext before initAdapter resets the list.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;

public final class CheckingHistoryAdapter_
        extends CheckingHistoryAdapter {

    private Context context_;
    private Object rootFragment_;

    private CheckingHistoryAdapter_(Context context) {
        super();
        context_ = context;
        init_();
    }

    private CheckingHistoryAdapter_(Context context, Object rootFragment) {
        super();
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static CheckingHistoryAdapter_ getInstance_(Context context) {
        return new CheckingHistoryAdapter_(context);
    }

    public static CheckingHistoryAdapter_ getInstance_(Context context, Object rootFragment) {
        return new CheckingHistoryAdapter_(context, rootFragment);
    }

    private void init_() {
        mContext = context_;
        initAdapter();
    }

    /**
     * Swaps the context and reruns init_, which also replaces the list with a new empty one, so
     * items shown before are dropped.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
