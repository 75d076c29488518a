/*
 * Makes MapHeaderView usable. The constructor registers the view with a private notifier. The
 * first onFinishInflate, whether called by build or by the framework, inflates view_map_header and
 * triggers onViewChanged, which stores the map view and loading view for the getters. Until that
 * runs, both getters return null.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.view.View;

import com.google.android.gms.maps.MapView;

import kor.com.mujipassport.android.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MapHeaderView_ extends MapHeaderView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a repeated onFinishInflate from inflating the header layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MapHeaderView_(Context context) {
        super(context);
        init_();
    }

    public static MapHeaderView build(Context context) {
        MapHeaderView_ instance = new MapHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_map_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is current only during registration, so the previous notifier is
        // left as it was.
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
        mMapView = ((MapView) hasViews.internalFindViewById(R.id.map_view));
        // Kept as a plain View, so no cast is needed for the loading indicator.
        mLoadingMapView = hasViews.internalFindViewById(R.id.loading_map);
    }

}
