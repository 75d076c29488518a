/*
 * Subclass of GiftProductView that inflates view_gift_product into itself and binds the image and
 * three text views used by the parent's bind. Construction only registers this view for
 * view-change callbacks. The lookups happen in onViewChanged once onFinishInflate has inflated the
 * layout, which build does immediately.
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

public final class GiftProductView_ extends GiftProductView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation and rebinding if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GiftProductView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Returns a view whose fields are already bound, since the constructor alone does not inflate.
     */
    public static GiftProductView build(Context context) {
        GiftProductView_ instance = new GiftProductView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The gift card layout is inflated with this view as its parent.
            inflate(getContext(), kor.com.mujipassport.android.app.R.layout.view_gift_product, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier swap scopes the listener registration to this view's notifier and restores
        // the previous one afterwards.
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
        // Each field is set from the inflated children; a missing id leaves it null.
        mProductImg = ((NetworkImageView) hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.gift_product_img));
        mProductName = ((TextView) hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.gift_product_name));
        mGiftPoint = ((TextView) hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.gift_point_label));
        mGiftExpDate = ((TextView) hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.gift_expire_date));
    }

}
