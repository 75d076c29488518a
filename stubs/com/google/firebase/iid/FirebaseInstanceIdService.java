// Stand-in for Firebase's iid.FirebaseInstanceIdService: the (unbound) service the manifest declares for token events; new tokens go to FirebaseMessagingService.onNewToken.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
