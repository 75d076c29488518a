/*
 * Wraps CouponImageItemView so it fills itself from the view_coupon_image_item layout and wires
 * its child views through AndroidAnnotations' view-change notifier. The constructor registers this
 * view as a listener on its own notifier. build() then calls onFinishInflate, which inflates the
 * layout once and notifies, so onViewChanged fills the inherited fields and attaches the
 * coupon-image click handler. Code that creates the view should use build(), or the fields stay
 * null.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import kor.com.mujipassport.android.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CouponImageItemView_ extends CouponImageItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice when onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier; init_ registers this view on it, and onFinishInflate fires it once
     * the children exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CouponImageItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate by hand because a view made from a Context alone is never inflated
     * from XML, so the framework would not call it.
     */
    public static CouponImageItemView build(Context context) {
        CouponImageItemView_ instance = new CouponImageItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_coupon_image_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current one so the registration on the next line
        // lands on it, then restores the previous notifier so others are unaffected.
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
        // Runs after inflation; each lookup yields null if the layout has no view with that id.
        mBarcodeImageView = ((ImageView) hasViews.internalFindViewById(R.id.barcode_image));
        mLoadingBarcode = ((View) hasViews.internalFindViewById(R.id.loading_barcode));
        mBarcodeText = ((TextView) hasViews.internalFindViewById(R.id.barcode_text));
        mCouponImage = ((NetworkImageView) hasViews.internalFindViewById(R.id.coupon_image));
        mCouponDate = ((TextView) hasViews.internalFindViewById(R.id.coupon_date));
        // Without a coupon image in the layout no click handler is attached; a tap on the image
        // calls createLink.
        if (mCouponImage!= null) {
            mCouponImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CouponImageItemView_.this.createLink();
                }
            }
            );
        }
    }

}
