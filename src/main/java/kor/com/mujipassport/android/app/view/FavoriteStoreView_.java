/*
 * Subclass of FavoriteStoreView that inflates view_store_favorite into itself and assigns the
 * three text views the parent's bind writes to. Inflation happens in onFinishInflate, and it then
 * notifies the listener registered in init_, which is this view, to look up the children. Views
 * made with build are ready to bind; one made with the bare constructor has null fields until
 * onFinishInflate runs.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import kor.com.mujipassport.android.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavoriteStoreView_ extends FavoriteStoreView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated and views are bound at most once, even if build and the
     * framework both call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FavoriteStoreView_(Context context) {
        super(context);
        init_();
    }

    /**
     * The constructor does not inflate, so build triggers onFinishInflate before handing the view
     * out.
     */
    public static FavoriteStoreView build(Context context) {
        FavoriteStoreView_ instance = new FavoriteStoreView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), kor.com.mujipassport.android.app.R.layout.view_store_favorite, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this view's own notifier while it is swapped in; the previous
        // notifier is put back so other code is unaffected.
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
        // Lookups search this view's inflated children; an id missing from the layout leaves the
        // field null.
        mStoreName = ((TextView) hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.store_name));
        mStoreAddress = ((TextView) hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.store_address));
        mStoreDistance = ((TextView) hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.store_distance));
    }

}
