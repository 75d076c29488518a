/*
 * Builds WantHoldCommentAdapter instances through static factories; each has its context set and
 * an empty item list in place before it is returned.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;

public final class WantHoldCommentAdapter_
    extends WantHoldCommentAdapter
{

    private Context context;
    private Object rootFragment;

    private WantHoldCommentAdapter_(Context context) {
        this.context = context;
        init_();
    }

    private WantHoldCommentAdapter_(Context context, Object rootFragment) {
        this.context = context;
        this.rootFragment = rootFragment;
        init_();
    }

    public static WantHoldCommentAdapter_ getInstance_(Context context) {
        return new WantHoldCommentAdapter_(context);
    }

    public static WantHoldCommentAdapter_ getInstance_(Context context, Object rootFragment) {
        return new WantHoldCommentAdapter_(context, rootFragment);
    }

    private void init_() {
        mContext = context;
        initAdapter();
    }

    /**
     * Rebinding also runs initAdapter again, so the accumulated items are replaced by an empty
     * list. The view is not told until the next refreshList or clearList.
     */
    public void rebind(Context context) {
        this.context = context;
        init_();
    }

}
