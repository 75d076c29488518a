/*
 * Builds a store-result row by inflating view_store_result into this view once, then filling the
 * city, store, address and arrow fields of StoreResultView through the AndroidAnnotations
 * view-changed callback. The constructor registers this view as a listener on its own notifier.
 * onFinishInflate later inflates the layout and fires that notifier, which runs onViewChanged.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kor.com.mujipassport.android.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StoreResultView_ extends StoreResultView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a second inflation when onFinishInflate is reached both from build and from
     * the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public StoreResultView_(Context context) {
        super(context);
        init_();
    }

    /**
     * The framework does not call onFinishInflate for views created with new, so build calls it to
     * inflate and bind.
     */
    public static StoreResultView build(Context context) {
        StoreResultView_ instance = new StoreResultView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_store_result, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current only for the registration, then restores the previous
        // one so other views' registrations are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mCityName = ((TextView) hasViews.internalFindViewById(R.id.city_name));
        mStoreName = ((TextView) hasViews.internalFindViewById(R.id.store_name));
        mStoreAddress = ((TextView) hasViews.internalFindViewById(R.id.store_address));
        mArrow = ((ImageView) hasViews.internalFindViewById(R.id.arrow));
    }

}
