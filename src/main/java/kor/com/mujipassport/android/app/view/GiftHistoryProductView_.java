/*
 * Subclass of GiftHistoryProductView that loads the gift status label array at construction and,
 * on first onFinishInflate, inflates view_gift_history_product and binds the seven text views the
 * parent's bind fills. Because mState is set in init_ and the views only after inflation, build
 * must be used, or onFinishInflate must have run, before bind.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import kor.com.mujipassport.android.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GiftHistoryProductView_ extends GiftHistoryProductView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation and view binding to a single pass across repeated onFinishInflate calls.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GiftHistoryProductView_(Context context) {
        super(context);
        init_();
    }

    /**
     * The constructor leaves the views unbound, so build calls onFinishInflate itself to make the
     * instance ready for bind.
     */
    public static GiftHistoryProductView build(Context context) {
        GiftHistoryProductView_ instance = new GiftHistoryProductView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating into this view makes the row's children reachable through this view's
            // findViewById.
            inflate(getContext(), kor.com.mujipassport.android.app.R.layout.view_gift_history_product, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // While this view's notifier is current, the registration below attaches to it; the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The status array is read from resources in the constructor, so it exists before any
        // inflation and before bind indexes it.
        mState = resources_.getStringArray(kor.com.mujipassport.android.app.R.array.gift_history_state_arr);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The views are assigned unchecked; a missing id leaves a null field that bind would then
        // dereference.
        mProductName = ((TextView) hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.gift_history_product_name));
        mProductPoint = ((TextView) hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.gift_history_point_label));
        mProductExpireDate = ((TextView) hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.gift_history_expire_date));
        mProductCode = ((TextView) hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.gift_history_product_code));
        mStore = ((TextView) hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.gift_history_store));
        mIsCancel = ((TextView) hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.gift_is_cancel));
        mPin = ((TextView) hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.gift_history_pin));
    }

}
