/*
 * Holds the map view and its loading view for a map header and exposes both through getters; a
 * subclass assigns them after inflation.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.maps.MapView;

public class MapHeaderView extends LinearLayout {

    MapView mMapView;
    View mLoadingMapView;

    public MapHeaderView(Context context) {
        super(context);
    }

    public MapView getmMapView() {
        return mMapView;
    }

    public View getmLoadingMapView() {
        return mLoadingMapView;
    }

}
