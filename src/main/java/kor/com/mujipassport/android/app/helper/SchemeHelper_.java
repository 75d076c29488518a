/*
 * Supplies SchemeHelper's preferences and context, and makes both shwoNewsDetail overloads run on
 * the main thread. Each getInstance_ call creates a new helper bound to the given context. init_
 * then sets pref and mContext, which every navigation method relies on.
 */
package kor.com.mujipassport.android.app.helper;

import android.content.Context;

import kor.com.mujipassport.android.app.model.api.News;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.androidannotations.api.UiThreadExecutor;

public final class SchemeHelper_ extends SchemeHelper {
    private Context context_;
    private Object rootFragment_;

    private SchemeHelper_(Context context) {
        context_ = context;
        init_();
    }

    private SchemeHelper_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static SchemeHelper_ getInstance_(Context context) {
        return new SchemeHelper_(context);
    }

    public static SchemeHelper_ getInstance_(Context context, Object rootFragment) {
        return new SchemeHelper_(context, rootFragment);
    }

    /**
     * Replaces the context and rebuilds pref and mContext from it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
        pref = new MujiPreference_(context_);
        mContext = context_;
    }

    @Override
    void shwoNewsDetail(final News newsItem, final String title) {
        // Posts with no delay and an empty task id, so the call returns at once and the modal
        // opens later on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SchemeHelper_.super.shwoNewsDetail(newsItem, title);
            }
        }, 0L);
    }

    @Override
    void shwoNewsDetail(final News newsItem) {
        // The base overload calls the two-argument version, which dispatches back to this class's
        // override and is posted a second time.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SchemeHelper_.super.shwoNewsDetail(newsItem);
            }
        }, 0L);
    }

}
