/*
 * Runs when the instance-ID token refreshes: fetches the current token, logs it, sets it as
 * Repro's push registration ID, and registers it through PushTokenRegistrar with this service as
 * the context.
 */
package com.evvorio.android.smooz_app.util;

import com.evvorio.android.smooz_app.common.util.logging.DebugLogger;
import com.evvorio.android.smooz_app.domain.push.PushTokenRegistrar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import io.repro.android.Repro;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

  @Override
  public void onTokenRefresh() {
    // Get updated InstanceID token.
    String refreshedToken = FirebaseInstanceId.getInstance().getToken();
    DebugLogger.log("FirebaseToken $refreshedToken");
    Repro.setPushRegistrationID(refreshedToken);

    // Registration of push token
    PushTokenRegistrar.register(this, refreshedToken);

  }

}
