// Stand-in for the Facebook LoginManager. No Facebook server exists here: a login answers the registered
// callback (on the main thread) with a local identity, an access token made here (a random UUID), so the
// caller goes on to its own sign-up request.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Ignores the activity and permissions and opens no screen; the SDK starts a login screen and
     * answers through the CallbackManager.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        FacebookCallback<LoginResult> target = callback;
        if (target == null) return;
        AccessToken token = new AccessToken(UUID.randomUUID().toString());
        new Handler(Looper.getMainLooper()).post(() -> target.onSuccess(new LoginResult(token)));
    }
}
