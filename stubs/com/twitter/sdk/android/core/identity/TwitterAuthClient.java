// Stand-in for the Twitter Kit sign-in client. No Twitter server exists here: authorize answers the callback
// (on the main thread) with a local identity, a session whose token and secret are made here (random
// UUIDs), so the caller goes on to its own sign-up request.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.UUID;

public class TwitterAuthClient {
    /**
     * The activity is ignored; Twitter Kit throws on a null activity or callback, this does not.
     */
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        TwitterSession session = new TwitterSession(
                new TwitterAuthToken(UUID.randomUUID().toString(), UUID.randomUUID().toString()));
        new Handler(Looper.getMainLooper()).post(() -> callback.success(new Result<>(session)));
    }
}
