// Stand-in for Google Play services' maps.model.Marker: a marker on a map, with its position, title and info window.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class Marker {

    private final LatLng mPosition;
    private final String mTitle;
    private final BitmapDescriptor mIcon;
    private final Consumer<Marker> mInfoWindowShower;

    /** Made by the map that shows it; infoWindowShower opens the marker's info window there. */
    public Marker(MarkerOptions options, Consumer<Marker> infoWindowShower) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position in MarkerOptions");
        }
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mIcon = options.getIcon();
        mInfoWindowShower = infoWindowShower;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    /** The icon, or null for the plain default dot. */
    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    /** Shows the title in a box above the marker, closing any other info window on the map. */
    public void showInfoWindow() {
        mInfoWindowShower.accept(this);
    }
}
