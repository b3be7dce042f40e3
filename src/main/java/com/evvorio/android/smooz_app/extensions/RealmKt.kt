/*
 * Reads a string field from a dynamic Realm object, logging any Throwable and returning null.
 */
package com.evvorio.android.smooz_app.extensions

import com.crashlytics.android.Crashlytics
import io.realm.DynamicRealmObject

fun DynamicRealmObject.safeGetString(fieldName: String): String? {
    return try {
        this.getString(fieldName)
    } catch (e: Throwable) {
        Crashlytics.logException(e)
        null
    }
}
