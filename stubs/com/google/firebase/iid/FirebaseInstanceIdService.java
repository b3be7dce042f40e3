// Stand-in for the (older) Firebase Instance ID service base: a Service whose onTokenRefresh subclasses
// override. No token server exists here, so nothing calls it but the app or a test.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
