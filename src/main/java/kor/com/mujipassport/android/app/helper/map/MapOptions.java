/*
 * Holds the UI and camera settings for a Google Map and applies them in one step. Callers fill the
 * fields through the setters, as the MapUtil presets do, and then call initMap once. initMap
 * pushes the gesture, compass, zoom-control and location-button flags into the map's UiSettings,
 * turns on the location layer and places the camera. moveMap later moves the camera again using
 * the same zoom and tilt. Both camera methods start from the map's current camera, so its bearing
 * is kept.
 */
package kor.com.mujipassport.android.app.helper.map;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class MapOptions implements Serializable {

	boolean mCompassEnabled;

	boolean mZoomControlsEnabled;

	boolean mRotateGesturesEnabled;

	boolean mScrollGesturesEnabled;

	boolean mZoomGesturesEnabled;

	/**
	 * The location layer is on by default. The location button is off and the center flag is true.
	 * Gesture and control flags left unset are false.
	 */
	boolean mMyLocationEnable = true;

	boolean mMyLocationBtnEnable = false;

	boolean mMyLocationCenter = true;

	/**
	 * Zoom level used for every camera move. A fresh instance has 0, the widest view, until
	 * setZoom is called.
	 */
	float mZoom;

	int mTilt;

	public int getTilt() {
		return mTilt;
	}

	public void setTilt(int tilt) {
		mTilt = tilt;
	}

	public float getZoom() {
		return mZoom;
	}

	public void setZoom(float zoom) {
		mZoom = zoom;
	}

	public boolean isCompassEnabled() {
		return mCompassEnabled;
	}

	public void setCompassEnabled(boolean compassEnabled) {
		mCompassEnabled = compassEnabled;
	}

	public boolean isZoomControlsEnabled() {
		return mZoomControlsEnabled;
	}

	public void setZoomControlsEnabled(boolean zoomControlsEnabled) {
		mZoomControlsEnabled = zoomControlsEnabled;
	}

	public boolean isScrollGesturesEnabled() {
		return mScrollGesturesEnabled;
	}

	public void setScrollGesturesEnabled(boolean scrollGesturesEnabled) {
		mScrollGesturesEnabled = scrollGesturesEnabled;
	}

	public boolean isZoomGesturesEnabled() {
		return mZoomGesturesEnabled;
	}

	public void setZoomGesturesEnabled(boolean zoomGesturesEnabled) {
		mZoomGesturesEnabled = zoomGesturesEnabled;
	}

	public boolean isRotateGesturesEnabled() {
		return mRotateGesturesEnabled;
	}

	public void setRotateGesturesEnabled(boolean rotateGesturesEnabled) {
		mRotateGesturesEnabled = rotateGesturesEnabled;
	}

	public boolean isMyLocationEnable() {
		return mMyLocationEnable;
	}

	public void setMyLocationEnable(boolean myLocationEnable) {
		mMyLocationEnable = myLocationEnable;
	}

	public boolean isMyLocationBtnEnable() {
		return mMyLocationBtnEnable;
	}

	public void setMyLocationBtnEnable(boolean myLocationBtnEnable) {
		mMyLocationBtnEnable = myLocationBtnEnable;
	}

	public boolean isMyLocationCenter() {
		return mMyLocationCenter;
	}

	public void setMyLocationCenter(boolean myLocationCenter) {
		mMyLocationCenter = myLocationCenter;
	}

	public void initMap(GoogleMap map, MyLocation defaultLocation, Context context) {

        // The map toolbar is hidden on every call, whatever the fields hold.
        map.getUiSettings().setMapToolbarEnabled(false);

		map.getUiSettings().setCompassEnabled(mCompassEnabled);
		map.getUiSettings().setRotateGesturesEnabled(mRotateGesturesEnabled);
		map.getUiSettings().setScrollGesturesEnabled(mScrollGesturesEnabled);
		map.getUiSettings().setZoomGesturesEnabled(mZoomGesturesEnabled);
		map.getUiSettings().setZoomControlsEnabled(mZoomControlsEnabled);
		map.getUiSettings().setMyLocationButtonEnabled(mMyLocationBtnEnable);

	    // With neither fine nor coarse location permission the method returns here. The UI flags
	    // above are still applied, but the location layer and the camera move below are not.
	    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
	    		ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
		    return;
	    }
        map.setMyLocationEnabled(mMyLocationEnable);

		// The builder starts from a copy of the current camera, so only tilt, zoom and target
		// change.
		CameraPosition.Builder mapPostion = new CameraPosition.Builder(
				map.getCameraPosition());
		mapPostion.tilt(mTilt);
		mapPostion.zoom(mZoom);
		mapPostion.target(new LatLng(defaultLocation.getLatitude(),
				defaultLocation.getLongitude()));
		map.moveCamera(CameraUpdateFactory.newCameraPosition(mapPostion
				.build()));
	}

	/**
	 * Moves the camera only and leaves the UI flags as they are. It runs without a permission
	 * check, so it also works when initMap returned early.
	 */
	public void moveMap(GoogleMap map, MyLocation defaultLocation) {
		CameraPosition.Builder mapPostion = new CameraPosition.Builder(
				map.getCameraPosition());
		mapPostion.tilt(mTilt);
		mapPostion.zoom(mZoom);
		mapPostion.target(new LatLng(defaultLocation.getLatitude(),
				defaultLocation.getLongitude()));
		map.moveCamera(CameraUpdateFactory.newCameraPosition(mapPostion
				.build()));
	}

}
