/*
 * Builds a SearchStoreResultAdapter through static factories, sets its context field and runs
 * initAdapter before returning it. It also makes refreshList run on the UI thread, so callers may
 * call it from a background task.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;

import java.util.List;

import kor.com.mujipassport.android.app.model.api.Shop;

import org.androidannotations.api.UiThreadExecutor;

public final class SearchStoreResultAdapter_
    extends SearchStoreResultAdapter
{

    private Context context;
    private Object rootFragment;

    private SearchStoreResultAdapter_(Context context) {
        this.context = context;
        init_();
    }

    private SearchStoreResultAdapter_(Context context, Object rootFragment) {
        this.context = context;
        this.rootFragment = rootFragment;
        init_();
    }

    public static SearchStoreResultAdapter_ getInstance_(Context context) {
        return new SearchStoreResultAdapter_(context);
    }

    public static SearchStoreResultAdapter_ getInstance_(Context context, Object rootFragment) {
        return new SearchStoreResultAdapter_(context, rootFragment);
    }

    private void init_() {
        mContext = context;
        initAdapter();
    }

    public void rebind(Context context) {
        this.context = context;
        init_();
    }

    /**
     * The superclass update is posted to the UI thread and runs later, not before this method
     * returns, so reading the adapter right after the call may still show the old list.
     */
    public void refreshList(final List<Shop> shopList) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SearchStoreResultAdapter_
                    .super.refreshList(shopList);
            }

        }
        , 0L);
    }

}
