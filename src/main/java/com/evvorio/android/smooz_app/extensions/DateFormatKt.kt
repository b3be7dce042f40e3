/*
 * Parses with any DateFormat, but logs failures to Crashlytics and returns null instead of
 * throwing.
 */
package com.evvorio.android.smooz_app.extensions

import com.crashlytics.android.Crashlytics
import java.text.DateFormat
import java.util.Date

fun DateFormat.safeParse(dateString: String?): Date? {
    return try {
        this.parse(dateString)
    } catch (e: Exception) {
        Crashlytics.logException(e)
        null
    }
}
