// Stand-in for Google Play services' location.LocationRequest: how often and how accurately location fixes are wanted.
package com.google.android.gms.location;

public final class LocationRequest {

    /** Fixes from both the network and the GPS provider. */
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private long mInterval = 3600000L;
    private long mFastestInterval = 600000L;
    private int mPriority = PRIORITY_BALANCED_POWER_ACCURACY;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /** The wanted time between fixes, in milliseconds. */
    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }

    /** The shortest time between fixes the listener accepts, in milliseconds. */
    public LocationRequest setFastestInterval(long millis) {
        mFastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    /** Minimum time between the LocationManager updates that carry the fixes. */
    long getMinUpdateTime() {
        return Math.min(mInterval, mFastestInterval);
    }
}
