/*
 * Handles push messages and token refreshes. A message with origin "helpshift" initializes
 * Helpshift support and fetches the current token for a TokenReceivedCallback, and any message
 * carrying a "url" entry opens it in a new task. New tokens are logged and passed to Repro,
 * Helpshift and the one optional callback kept in the companion.
 */
package com.evvorio.android.smooz_app.util

import android.content.Intent
import android.net.Uri
import com.evvorio.android.smooz_app.common.platform.Logger
import com.evvorio.android.smooz_app.migration.HelpshiftSupport
import com.crashlytics.android.Crashlytics
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import io.repro.android.Repro

class MyFirebaseService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        val data = remoteMessage!!.data
        val origin = data["origin"]

        if (origin != null && origin == "helpshift") {
            HelpshiftSupport.initialize(application)
            fetchToken(TokenReceivedCallback(this, data))
        }

        // A launch failure, such as no app able to view the URI, is logged to Crashlytics instead
        // of crashing the service.
        data["url"] ?.let { url ->
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: Exception) {
                Crashlytics.logException(e)
            }
        }
    }

    override fun onNewToken(token: String) {
        Logger.instance.info("fcmToken:" + token)
        Repro.setPushRegistrationID(token)
        HelpshiftSupport.registerToken(this, token)
        registrationIdCallback?.invoke(token)
    }

    companion object {
        /**
         * Only one callback is kept; registering again replaces the earlier one.
         */
        private var registrationIdCallback: ((String) -> Unit)? = null

        fun registerRegistrationIdCallback(callback: (String) -> Unit) {
            registrationIdCallback = callback
        }

        /**
         * The token arrives later on the success listener, not as a return value.
         */
        fun fetchToken(token: (String)->Unit) {
            val firebaseInstance = FirebaseInstanceId.getInstance()
            firebaseInstance.instanceId.addOnSuccessListener(TokenSuccessListener(token))
        }
    }
}
