// Stand-in for Google Play services' maps.GoogleMap: the state of one map (camera, markers, my-location layer, listeners) shown by a MapView.
package com.google.android.gms.maps;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        /** Returns true to consume the tap; false lets the map centre on the marker and show its info window. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;
    private static final int ANIMATION_MS = 300;
    private static final double MAX_LATITUDE = 85.05;

    private final MapView mView;
    private final UiSettings mUiSettings;
    private final List<Marker> mMarkers = new ArrayList<>();
    private Marker mInfoWindowMarker;
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private ValueAnimator mCameraAnimator;

    private boolean mMyLocationEnabled;
    private Location mMyLocation;
    private LocationListener mLocationRelay;

    private OnInfoWindowClickListener mInfoWindowClickListener;
    private OnMapClickListener mMapClickListener;
    private OnMapLoadedCallback mMapLoadedCallback;
    private OnMarkerClickListener mMarkerClickListener;
    private OnMyLocationChangeListener mMyLocationChangeListener;

    GoogleMap(MapView view) {
        mView = view;
        mUiSettings = new UiSettings(view::invalidate);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this::showInfoWindow);
        mMarkers.add(marker);
        mView.invalidate();
        return marker;
    }

    /** Removes every marker (and the open info window). */
    public void clear() {
        mMarkers.clear();
        mInfoWindowMarker = null;
        mView.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public void moveCamera(CameraUpdate update) {
        stopCameraAnimation();
        setCamera(update.applyTo(mCamera));
    }

    /** Moves the camera to the new position over a short animation. */
    public void animateCamera(CameraUpdate update) {
        stopCameraAnimation();
        final CameraPosition from = mCamera;
        final CameraPosition to = update.applyTo(mCamera);
        mCameraAnimator = ValueAnimator.ofFloat(0f, 1f);
        mCameraAnimator.setDuration(ANIMATION_MS);
        mCameraAnimator.addUpdateListener(a -> {
            float f = (Float) a.getAnimatedValue();
            setCamera(new CameraPosition(
                    new LatLng(from.target.latitude + (to.target.latitude - from.target.latitude) * f,
                            from.target.longitude + (to.target.longitude - from.target.longitude) * f),
                    from.zoom + (to.zoom - from.zoom) * f,
                    from.tilt + (to.tilt - from.tilt) * f,
                    from.bearing + (to.bearing - from.bearing) * f));
        });
        mCameraAnimator.start();
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /**
     * Shows the device's location (from LocationManager, while the MapView is resumed) as a dot.
     * Needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION, else throws SecurityException.
     */
    public void setMyLocationEnabled(boolean enabled) {
        Context context = mView.getContext();
        if (enabled
                && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        mMyLocationEnabled = enabled;
        updateLocationUpdates();
        mView.invalidate();
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mInfoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mMapClickListener = listener;
    }

    /** The callback runs once the map has been laid out on screen (at once, posted, if it already is). */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mMapLoadedCallback = callback;
        // No tiles are loaded here, so being laid out counts as loaded, unlike the real map, which
        // waits until its tiles have been rendered.
        if (callback != null && mView.isMapLaidOut()) {
            mView.postToMap(this::fireMapLoaded);
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    /** Each new location of the my-location layer is handed to the listener. */
    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        mMyLocationChangeListener = listener;
    }

    // ---- used by MapView ----

    void fireMapLoaded() {
        OnMapLoadedCallback callback = mMapLoadedCallback;
        mMapLoadedCallback = null;
        if (callback != null) {
            callback.onMapLoaded();
        }
    }

    boolean hasPendingMapLoaded() {
        return mMapLoadedCallback != null;
    }

    List<Marker> getMarkers() {
        return Collections.unmodifiableList(mMarkers);
    }

    Marker getInfoWindowMarker() {
        return mInfoWindowMarker;
    }

    boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    Location getMyLocation() {
        return mMyLocation;
    }

    UiSettings uiSettings() {
        return mUiSettings;
    }

    void showInfoWindow(Marker marker) {
        mInfoWindowMarker = marker.getTitle() != null && mMarkers.contains(marker) ? marker : null;
        mView.invalidate();
    }

    void hideInfoWindow() {
        mInfoWindowMarker = null;
        mView.invalidate();
    }

    /** A tap on a marker: the listener may consume it, else the map centres on it and opens its info window. */
    void markerTapped(Marker marker) {
        if (mMarkerClickListener != null && mMarkerClickListener.onMarkerClick(marker)) {
            return;
        }
        showInfoWindow(marker);
        animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
    }

    void infoWindowTapped(Marker marker) {
        if (mInfoWindowClickListener != null) {
            mInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    void mapTapped(float x, float y) {
        hideInfoWindow();
        if (mMapClickListener != null) {
            mMapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    void panBy(float dx, float dy) {
        stopCameraAnimation();
        setCamera(new CameraPosition(fromScreen(mView.getWidth() / 2f + dx, mView.getHeight() / 2f + dy),
                mCamera.zoom, mCamera.tilt, mCamera.bearing));
    }

    void zoomBy(float delta, boolean animate) {
        CameraUpdate update = new CameraUpdate(c -> new CameraPosition(c.target, c.zoom + delta, c.tilt, c.bearing));
        if (animate) {
            animateCamera(update);
        } else {
            moveCamera(update);
        }
    }

    /** Size of the whole world in pixels at the given zoom (Web Mercator, 256 dp tiles). */
    double worldSize(float zoom) {
        return 256 * mView.getResources().getDisplayMetrics().density * Math.pow(2, zoom);
    }

    /**
     * The projection ignores tilt and bearing, so they are kept in the camera but never change
     * what is drawn or where taps land, unlike the real map, which rotates and tilts its view.
     */
    PointF toScreen(LatLng latLng) {
        double size = worldSize(mCamera.zoom);
        double[] p = toWorld(latLng, size);
        double[] c = toWorld(mCamera.target, size);
        return new PointF((float) (p[0] - c[0] + mView.getWidth() / 2.0), (float) (p[1] - c[1] + mView.getHeight() / 2.0));
    }

    LatLng fromScreen(float x, float y) {
        double size = worldSize(mCamera.zoom);
        double[] c = toWorld(mCamera.target, size);
        double wx = c[0] + x - mView.getWidth() / 2.0;
        double wy = c[1] + y - mView.getHeight() / 2.0;
        double longitude = wx / size * 360.0 - 180.0;
        longitude = ((longitude + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        double n = Math.PI - 2.0 * Math.PI * wy / size;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }

    static double[] toWorld(LatLng latLng, double size) {
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        sin = Math.max(-0.9999, Math.min(0.9999, sin));
        double x = (latLng.longitude + 180.0) / 360.0 * size;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new double[] { x, y };
    }

    /** Starts or stops the my-location updates: they run while the layer is on and the view resumed. */
    void updateLocationUpdates() {
        boolean wanted = mMyLocationEnabled && mView.isMapResumed();
        if (wanted == (mLocationRelay != null)) {
            return;
        }
        LocationManager manager = (LocationManager) mView.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (!wanted) {
            manager.removeUpdates(mLocationRelay);
            mLocationRelay = null;
            return;
        }
        mLocationRelay = this::onMyLocation;
        for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
            if (!manager.getAllProviders().contains(provider)) {
                continue;
            }
            try {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (mMyLocation == null || last.getTime() >= mMyLocation.getTime())) {
                    onMyLocation(last);
                }
                manager.requestLocationUpdates(provider, 1000L, 0f, mLocationRelay, Looper.getMainLooper());
            } catch (SecurityException e) {
                // This provider needs the permission that was not granted; the other one may do.
            }
        }
    }

    private void onMyLocation(Location location) {
        mMyLocation = location;
        mView.invalidate();
        if (mMyLocationChangeListener != null) {
            mMyLocationChangeListener.onMyLocationChange(location);
        }
    }

    void stopCameraAnimation() {
        if (mCameraAnimator != null) {
            mCameraAnimator.cancel();
            mCameraAnimator = null;
        }
    }

    private void setCamera(CameraPosition position) {
        double latitude = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, position.target.latitude));
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        mCamera = new CameraPosition(new LatLng(latitude, position.target.longitude), zoom, position.tilt, position.bearing);
        mView.invalidate();
    }
}
