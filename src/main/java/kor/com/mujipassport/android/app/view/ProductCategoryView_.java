/*
 * Subclass of ProductCategoryView that inflates the category layout and assigns the name view. The
 * constructor registers this view on its own notifier through init_, and onFinishInflate inflates
 * once and fires the notifier so onViewChanged can do the lookup. build wraps construction plus
 * onFinishInflate.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import kor.com.mujipassport.android.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductCategoryView_
    extends ProductCategoryView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so the layout goes into this view only once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProductCategoryView_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view made in code has no inflation callback, so build calls onFinishInflate itself.
     */
    public static ProductCategoryView build(Context context) {
        ProductCategoryView_ instance = new ProductCategoryView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_product_category, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Makes this view's notifier current just long enough to register the listener, then restores
     * the earlier one.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * The category_name view must be a TextView, as the cast requires.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mCategoryName = ((TextView) hasViews.internalFindViewById(R.id.category_name));
    }

}
