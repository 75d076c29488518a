/*
 * Subclass of CouponView that inflates view_gift_product and binds its children to the inherited
 * fields. The constructor registers this view on its own notifier, and build() calls
 * onFinishInflate, which inflates once and notifies so onViewChanged assigns the fields.
 * CouponView.bind needs those fields, so instances are made through build().
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import kor.com.mujipassport.android.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CouponView_
    extends CouponView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate call so that later calls skip inflating again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CouponView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Triggers inflation by hand, since a view made in code never receives the XML inflation
     * callback.
     */
    public static CouponView build(Context context) {
        CouponView_ instance = new CouponView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_gift_product, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier just for the registration, then puts back the one that was
        // current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after inflation; any id missing from the layout leaves its field null.
        mProductImg = ((NetworkImageView) hasViews.internalFindViewById(R.id.gift_product_img));
        mProductName = ((TextView) hasViews.internalFindViewById(R.id.gift_product_name));
        mCouponPoint = ((TextView) hasViews.internalFindViewById(R.id.gift_point_label));
        mCouponExpDate = ((TextView) hasViews.internalFindViewById(R.id.gift_expire_date));
    }

}
