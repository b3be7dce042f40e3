/*
 * Runnable that logs the stored push token and then passes it with the context to the delegate's
 * registerPushToken.
 */
package support.core;

import android.content.Context;

import support.core.util.Logger;

final class PushTokenTask implements Runnable {

    final String token;
    final Context context;

    PushTokenTask(String token, Context context) {
        this.token = token;
        this.context = context;
    }

    @Override
    public void run() {
        Logger.log("Helpshift_CoreInternal", "Registering push token : " + token);
        SupportImpl.delegate.registerPushToken(context, token);
    }
}
