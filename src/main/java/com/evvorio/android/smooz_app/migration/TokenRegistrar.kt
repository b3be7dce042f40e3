/*
 * A @JvmStatic wrapper so Java callers can register a token without going through the object's
 * INSTANCE.
 */
package com.evvorio.android.smooz_app.migration

import android.content.Context

/**
 * Registers a push token with the support chat, as MyFirebaseService.onNewToken does.
 */
object TokenRegistrar {
    @JvmStatic
    fun registerToken(context: Context, token: String) {
        HelpshiftSupport.registerToken(context, token)
    }
}
