// Stand-in for Google Play services' common.ConnectionResult: the status code of a connection attempt.
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;

    private final int mErrorCode;

    public ConnectionResult(int errorCode) {
        mErrorCode = errorCode;
    }

    @Override
    public String toString() {
        // Codes that Play services names, like SERVICE_MISSING, show as unknown here.
        String name = mErrorCode == SUCCESS ? "SUCCESS"
                : mErrorCode == SERVICE_VERSION_UPDATE_REQUIRED ? "SERVICE_VERSION_UPDATE_REQUIRED"
                : "UNKNOWN_ERROR_CODE(" + mErrorCode + ")";
        return "ConnectionResult{statusCode=" + name + "}";
    }
}
