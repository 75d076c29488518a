// Stand-in for Google Play services' maps.model.BitmapDescriptor: the image of a marker, here a drawable resource.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }

    /** The drawable resource the map draws for the marker. */
    public int getResourceId() {
        return mResourceId;
    }
}
