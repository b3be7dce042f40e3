package com.evvorio.android.smooz_app.migration

import c.m.a.a.a.C
import c.m.a.a.a.E
import c.m.a.a.a.d_2
import c.m.a.a.a.n
import com.evvorio.android.smooz_app.common.platform.Logger
import com.crashlytics.android.Crashlytics

/**
 * OAuth に成功すれば token と secret を渡し、
 * 失敗すれば両方 null を渡す。
 */
class LoginCallback(private val callback: (token: String?, secret: String?) -> Unit) : d_2<E>() {
    /**
     * Token and secret are null when the result or any nested value is null.
     */
    override fun a(result: n<E>?) {
        val token = result?.a?.a()?.a
        val secret = result?.a?.a()?.b
        callback(token, secret)
    }

    /**
     * Failures are logged, then reported as a null token and secret.
     */
    override fun a(exception: C?) {
        Logger.instance.debug(exception?.message)
        Crashlytics.logException(exception)
        callback(null, null)
    }
}
