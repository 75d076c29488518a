package kor.com.mujipassport.android.app.service;

import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.util.MujiPreference_;

/**
 * Fills the preferences and the API helper of FcmListenerService. The manifest names this class,
 * so the messaging host creates it rather than the base.
 */
public final class FcmListenerService_
    extends FcmListenerService
{

    private void init_() {
        mujiPreference = new MujiPreference_(this);
        mApiHelper = MujiApiHelper_.getInstance_(this, null);
    }

    @Override
    public void onCreate() {
        // Runs before super.onCreate, so the fields exist before any token or message arrives.
        init_();
        super.onCreate();
    }

}
