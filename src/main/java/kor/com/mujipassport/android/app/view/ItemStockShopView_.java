/*
 * Makes ItemStockShopView usable. The constructor registers the instance with its own notifier,
 * and build calls onFinishInflate. The first such call inflates view_item_stock_shop into this
 * layout and triggers onViewChanged, which finds the store name, address and distance views. bind
 * may be called only after that, because it writes to those fields.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import kor.com.mujipassport.android.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemStockShopView_ extends ItemStockShopView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a second onFinishInflate call from inflating the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemStockShopView_(Context context) {
        super(context);
        init_();
    }

    public static ItemStockShopView build(Context context) {
        ItemStockShopView_ instance = new ItemStockShopView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_item_stock_shop, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is swapped in only long enough to register, and then the previous
        // one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is not in view_item_stock_shop.
        mStoreName = ((TextView) hasViews.internalFindViewById(R.id.store_name));
        mStoreAddress = ((TextView) hasViews.internalFindViewById(R.id.store_address));
        mStoreDistance = ((TextView) hasViews.internalFindViewById(R.id.store_distance));
    }

}
