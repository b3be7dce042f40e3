/*
 * Adapts the Twitter SDK session callback to a two-argument lambda taking a token and a secret.
 */
package com.evvorio.android.smooz_app.migration

import com.evvorio.android.smooz_app.common.platform.Logger
import com.crashlytics.android.Crashlytics
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession

/**
 * OAuth に成功すれば token と secret を渡し、
 * 失敗すれば両方 null を渡す。
 */
class LoginCallback(private val callback: (token: String?, secret: String?) -> Unit) : Callback<TwitterSession>() {
    override fun success(result: Result<TwitterSession>?) {
        // Either value can be null even on success if the result, its data or its auth token is
        // missing.
        val token = result?.data?.authToken?.token
        val secret = result?.data?.authToken?.secret
        callback(token, secret)
    }

    override fun failure(exception: TwitterException?) {
        // The failure is logged at debug level and to Crashlytics before the lambda is called.
        Logger.instance.debug(exception?.message)
        Crashlytics.logException(exception)
        callback(null, null)
    }
}
