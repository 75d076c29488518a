/*
 * Supplies StoreNearestView's child views. build constructs the view and calls onFinishInflate,
 * which inflates view_store_nearest into it once and notifies onViewChanged to look up the name,
 * address and distance labels. init_ only registers this view on its own notifier, making that
 * notifier current briefly and then restoring the previous one. bind must follow build, because
 * the labels stay null until inflation.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import kor.com.mujipassport.android.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StoreNearestView_
    extends StoreNearestView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a repeated onFinishInflate from inflating the layout a second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public StoreNearestView_(Context context) {
        super(context);
        init_();
    }

    public static StoreNearestView build(Context context) {
        StoreNearestView_ instance = new StoreNearestView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_store_nearest, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the caller's expected type must match the view in the layout.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mStoreName = ((TextView) hasViews.internalFindViewById(R.id.store_name));
        mStoreAddress = ((TextView) hasViews.internalFindViewById(R.id.store_address));
        mStoreDistance = ((TextView) hasViews.internalFindViewById(R.id.store_distance));
    }

}
