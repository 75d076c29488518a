/*
 * Extends CouponTextItemView so that it inflates view_coupon_text_item, loads its string
 * resources, and binds its child views. The constructor runs init_, which reads three strings and
 * registers this view on its own notifier. build() then calls onFinishInflate, which inflates once
 * and notifies, so onViewChanged assigns the inherited view fields and makes the link area a tap
 * target for createLink. bind() on the parent needs all of this done first, so instances come from
 * build().
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kor.com.mujipassport.android.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CouponTextItemView_ extends CouponTextItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a repeated onFinishInflate from inflating the layout a second time.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Notifier owned by this view; it reaches onViewChanged only through this view's own
     * registration.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CouponTextItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * A Context-only view is not inflated from XML, so onFinishInflate is called here to inflate
     * and bind the views before the view is returned.
     */
    public static CouponTextItemView build(Context context) {
        CouponTextItemView_ instance = new CouponTextItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_coupon_text_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier swap surrounds the registration so this view attaches to its own notifier;
        // the previous one is restored at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These strings are read in the constructor, so they are present before bind builds the
        // rate and detail text from them.
        mPercentagePrice = resources_.getString(R.string.percentage_price);
        mUseTicket = resources_.getString(R.string.use_ticket);
        mPlentyShopping = resources_.getString(R.string.plenty_shopping);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the layout lacks that id.
        mBarcodeImageView = ((ImageView) hasViews.internalFindViewById(R.id.barcode_image));
        mBarcodeText = ((TextView) hasViews.internalFindViewById(R.id.barcode_text));
        mCouponName = ((TextView) hasViews.internalFindViewById(R.id.coupon_name));
        mCouponRate = ((TextView) hasViews.internalFindViewById(R.id.coupon_rate));
        mCouponDate = ((TextView) hasViews.internalFindViewById(R.id.coupon_date));
        mCouponDetail = ((TextView) hasViews.internalFindViewById(R.id.coupon_detail));
        // The link area is not kept in a field; only its click listener is attached.
        View view_link_area = hasViews.internalFindViewById(R.id.link_area);
        if (view_link_area!= null) {
            // A tap on the link area calls createLink, which does nothing until bind has stored a
            // coupon with a detail URL.
            view_link_area.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CouponTextItemView_.this.createLink();
                }
            }
            );
        }
    }

}
