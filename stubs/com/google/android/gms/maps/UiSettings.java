// Stand-in for Google Play services' maps.UiSettings: which gestures and controls a map offers.
package com.google.android.gms.maps;

public final class UiSettings {

    private final Runnable mOnChange;
    private boolean mMapToolbarEnabled = true;
    private boolean mCompassEnabled = true;
    private boolean mRotateGesturesEnabled = true;
    private boolean mScrollGesturesEnabled = true;
    private boolean mZoomGesturesEnabled = true;
    private boolean mZoomControlsEnabled;
    private boolean mMyLocationButtonEnabled = true;

    UiSettings(Runnable onChange) {
        mOnChange = onChange;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mMapToolbarEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        mCompassEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        mRotateGesturesEnabled = enabled;
    }

    /** Dragging pans the map. */
    public void setScrollGesturesEnabled(boolean enabled) {
        mScrollGesturesEnabled = enabled;
    }

    /** Pinching zooms the map. */
    public void setZoomGesturesEnabled(boolean enabled) {
        mZoomGesturesEnabled = enabled;
    }

    /** Shows + and - buttons. */
    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
        mOnChange.run();
    }

    /** Shows a button that centres the map on the device's location while that layer is on. */
    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
        mOnChange.run();
    }

    boolean isScrollGesturesEnabled() {
        return mScrollGesturesEnabled;
    }

    boolean isZoomGesturesEnabled() {
        return mZoomGesturesEnabled;
    }

    boolean isZoomControlsEnabled() {
        return mZoomControlsEnabled;
    }

    boolean isMyLocationButtonEnabled() {
        return mMyLocationButtonEnabled;
    }
}
