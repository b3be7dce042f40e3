/*
 * Once a push token arrives, registers it with the support library, then passes that library the
 * stored push payload.
 */
package com.evvorio.android.smooz_app.util

import com.evvorio.android.smooz_app.migration.HelpshiftSupport

internal class TokenReceivedCallback(private val service: MyFirebaseService, private val map: Map<*, *>) : (String) -> Unit {

    override fun invoke(token: String) {
        HelpshiftSupport.registerToken(service.application, token)
        HelpshiftSupport.handlePushData(service, map)
    }
}
