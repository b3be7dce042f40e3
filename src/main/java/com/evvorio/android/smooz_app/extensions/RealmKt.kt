package com.evvorio.android.smooz_app.extensions

import com.crashlytics.android.Crashlytics
import io.realm.n

/**
 * Any Throwable from the lookup is logged and reported as null.
 */
fun n.safeGetString(fieldName: String): String? {
    return try {
        this.G(fieldName)
    } catch (e: Throwable) {
        Crashlytics.logException(e)
        null
    }
}
