/*
 * Turns Facebook login results into one callback: success passes the access token string, and an
 * error is logged, reported to Crashlytics and passes null. Cancel only prints a message and does
 * not call the callback.
 */
package com.evvorio.android.smooz_app.migration

import com.evvorio.android.smooz_app.common.platform.Logger
import com.crashlytics.android.Crashlytics
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult

class FacebookLoginCallback internal constructor(private val callback: (String?) -> Unit) : FacebookCallback<LoginResult> {
    override fun onCancel() {
        print("Login cancel")
    }

    override fun onSuccess(loginResult: LoginResult) {
        loginResult.accessToken.token.run(callback)
    }

    override fun onError(exception: FacebookException) {
        Logger.instance.debug(exception.message)
        Crashlytics.logException(exception)
        callback(null)
    }
}
