// Stand-in for the app's wrapper over the support-chat SDK's install and push entry points (install, push
// token registration, handling a support push). No support server exists here: each step is only noted in
// the local log, and a support push shows nothing.
package com.evvorio.android.smooz_app.migration

import android.app.Application
import android.content.Context
import android.util.Log

object HelpshiftSupport {
    private const val TAG = "SupportChat"

    fun initialize(application: Application) {
        Log.d(TAG, "installed for ${application.packageName}")
    }

    fun registerToken(context: Context, token: String) {
        Log.d(TAG, "push token $token")
    }

    fun handlePushData(context: Context, data: Map<*, *>) {
        Log.d(TAG, "push $data")
    }
}
