/*
 * Creates StoreNearestAdapter instances through static factories that set the context and start an
 * empty list. It reroutes refreshList so that the list swap and notifyDataSetChanged always run on
 * the UI thread.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;

import java.util.List;

import kor.com.mujipassport.android.app.model.DisplayShop;

import org.androidannotations.api.UiThreadExecutor;

public final class StoreNearestAdapter_
    extends StoreNearestAdapter
{

    private Context context;
    private Object rootFragment;

    private StoreNearestAdapter_(Context context) {
        this.context = context;
        init_();
    }

    private StoreNearestAdapter_(Context context, Object rootFragment) {
        this.context = context;
        this.rootFragment = rootFragment;
        init_();
    }

    public static StoreNearestAdapter_ getInstance_(Context context) {
        return new StoreNearestAdapter_(context);
    }

    public static StoreNearestAdapter_ getInstance_(Context context, Object rootFragment) {
        return new StoreNearestAdapter_(context, rootFragment);
    }

    private void init_() {
        mContext = context;
        initAdapter();
    }

    /**
     * Replaces the context and also reruns initAdapter, which swaps in a new empty list. Any rows
     * shown before are dropped until the next setData or refreshList.
     */
    public void rebind(Context context) {
        this.context = context;
        init_();
    }

    /**
     * Posted rather than run inline, so the swap happens after this call returns, on the UI
     * thread.
     */
    public void refreshList(final List<DisplayShop> displayShopList) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                StoreNearestAdapter_
                    .super.refreshList(displayShopList);
            }

        }
        , 0L);
    }

}
