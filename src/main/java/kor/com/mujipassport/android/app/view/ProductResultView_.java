/*
 * Subclass of ProductResultView that loads its three strings from resources, gets the shared
 * VolleyAspect, calls init to obtain the image loader, and assigns the five views after inflation.
 * All of that setup happens in init_ during construction, while view lookup waits for
 * onFinishInflate to inflate the layout and fire the notifier. build constructs an instance and
 * calls onFinishInflate so it is ready for bind.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.ui.aspect.VolleyAspect_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductResultView_
    extends ProductResultView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents the product-result layout from being inflated into this view twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProductResultView_(Context context) {
        super(context);
        init_();
    }

    public static ProductResultView build(Context context) {
        ProductResultView_ instance = new ProductResultView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_product_result, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Strings are read once here, so bind only concatenates them and never touches resources.
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mProductStockShopAttentionDelivery = resources_.getString(R.string.product_stock_shop_attention_delivery);
        mProductStockShopNear = resources_.getString(R.string.product_stock_shop_near);
        mProductStockShopNotFind = resources_.getString(R.string.product_stock_shop_not_find);
        // mVolleyAspect must be assigned before init, because init reads the image loader from it.
        mVolleyAspect = VolleyAspect_.getInstance_(getContext());
        init();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The product_img id must be a NetworkImageView and the other four must be TextViews for
        // these casts to succeed.
        mProductImg = ((NetworkImageView) hasViews.internalFindViewById(R.id.product_img));
        mProductName = ((TextView) hasViews.internalFindViewById(R.id.product_name));
        mStandardName = ((TextView) hasViews.internalFindViewById(R.id.standard_name));
        mProductShop = ((TextView) hasViews.internalFindViewById(R.id.product_shop));
        mProductDistance = ((TextView) hasViews.internalFindViewById(R.id.product_distance));
    }

}
