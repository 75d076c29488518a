// Stand-in for Google Play services' location.FusedLocationProviderApi: hands a listener the device's location fixes.
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {

    /**
     * Gives the listener the newest last-known fix at once (from the main looper) and then each
     * new fix, until the client disconnects. The client must be connected, and the app needs
     * ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION, else SecurityException.
     */
    void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);
}
