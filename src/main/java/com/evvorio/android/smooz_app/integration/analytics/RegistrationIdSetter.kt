/*
 * Sends a push registration id to Repro; initialize registers register as MyFirebaseService's
 * callback.
 */
package com.evvorio.android.smooz_app.integration.analytics

import io.repro.android.Repro

internal object RegistrationIdSetter {
    fun register(registrationId: String) = Repro.setPushRegistrationID(registrationId)
}
