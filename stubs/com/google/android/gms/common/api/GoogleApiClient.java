// Stand-in for Google Play services' common.api.GoogleApiClient: connects to the added APIs, always with success (so failure listeners are never called), reported from the main looper.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(android.os.Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(com.google.android.gms.common.ConnectionResult result);
    }

    public static final class Builder {
        private final Context mContext;
        private final List<Api> mApis = new ArrayList<>();
        private final List<ConnectionCallbacks> mCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> mFailedListeners = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addApi(Api api) {
            mApis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            mFailedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Context mContext;
    private final List<ConnectionCallbacks> mCallbacks;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> mOnDisconnect = new ArrayList<>();
    private final Runnable mConnected = this::connected;
    private boolean mConnecting;
    private boolean mIsConnected;

    private GoogleApiClient(Builder builder) {
        mContext = builder.mContext;
        mCallbacks = new ArrayList<>(builder.mCallbacks);
    }

    /** Starts connecting; onConnected follows from the main looper. Does nothing while connecting or connected. */
    public void connect() {
        if (mConnecting || mIsConnected) {
            return;
        }
        mConnecting = true;
        mHandler.post(mConnected);
    }

    /** Disconnects, ending what was started through this client (such as location updates). */
    public void disconnect() {
        mHandler.removeCallbacks(mConnected);
        mConnecting = false;
        mIsConnected = false;
        List<Runnable> actions = new ArrayList<>(mOnDisconnect);
        mOnDisconnect.clear();
        for (Runnable action : actions) {
            action.run();
        }
    }

    public boolean isConnected() {
        return mIsConnected;
    }

    /** The context the client was built with, for the APIs used through it. */
    public Context getContext() {
        return mContext;
    }

    /** Registers what disconnect() must undo. */
    public void addOnDisconnect(Runnable action) {
        mOnDisconnect.add(action);
    }

    private void connected() {
        mConnecting = false;
        mIsConnected = true;
        for (ConnectionCallbacks callbacks : new ArrayList<>(mCallbacks)) {
            callbacks.onConnected(null);
        }
    }
}
