/*
 * Factory subclass for StorePrefectureAdapter. Each getInstance_ call builds a fresh adapter whose
 * context is set and whose list is an empty ArrayList before it is returned. No method is moved to
 * another thread, so setData and setEmpty run on whatever thread calls them.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;

public final class StorePrefectureAdapter_
    extends StorePrefectureAdapter
{

    private Context context;
    private Object rootFragment;

    private StorePrefectureAdapter_(Context context) {
        this.context = context;
        init_();
    }

    private StorePrefectureAdapter_(Context context, Object rootFragment) {
        this.context = context;
        this.rootFragment = rootFragment;
        init_();
    }

    public static StorePrefectureAdapter_ getInstance_(Context context) {
        return new StorePrefectureAdapter_(context);
    }

    public static StorePrefectureAdapter_ getInstance_(Context context, Object rootFragment) {
        return new StorePrefectureAdapter_(context, rootFragment);
    }

    private void init_() {
        mContext = context;
        initAdapter();
    }

    /**
     * Resets the context and builds a new empty list, discarding any prefecture data already set.
     */
    public void rebind(Context context) {
        this.context = context;
        init_();
    }

}
