// Stand-in for Google Play services' location.LocationServices: the location API, whose fixes come from Android's LocationManager (GPS and network providers).
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = LocationServices::requestLocationUpdates;

    private LocationServices() {
    }

    private static void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet");
        }
        Context context = client.getContext();
        boolean fine = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!fine && !coarse) {
            throw new SecurityException("location updates need ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        android.location.LocationListener relay = listener::onLocationChanged;
        Location newest = null;
        for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
            // The GPS provider needs the fine permission; the network one either.
            if ((provider.equals(LocationManager.GPS_PROVIDER) && !fine) || !manager.getAllProviders().contains(provider)) {
                continue;
            }
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (newest == null || last.getTime() >= newest.getTime())) {
                newest = last;
            }
            // The request's priority is ignored, and updates come at the shorter of its two
            // intervals. Play services uses the priority to trade power for accuracy and aims for
            // the interval itself.
            manager.requestLocationUpdates(provider, request.getMinUpdateTime(), 0f, relay, Looper.getMainLooper());
        }
        final boolean[] active = { true };
        client.addOnDisconnect(() -> {
            active[0] = false;
            manager.removeUpdates(relay);
        });
        if (newest != null) {
            final Location first = newest;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (active[0]) {
                    listener.onLocationChanged(first);
                }
            });
        }
    }
}
