/*
 * Reports the running platform's API level and the leading number of its release string, giving -1
 * and logging to Crashlytics when either cannot be found.
 */
package com.evvorio.android.smooz_app.util

import android.os.Build
import com.crashlytics.android.Crashlytics

object AndroidVersion {
    val currentVersionCode: Int
        get() {
            // Reads every constant on Build.VERSION_CODES by reflection; an unreadable one is
            // logged and kept as null, and the result is SDK_INT only if some constant equals it,
            // otherwise -1.
            val fields = Build.VERSION_CODES::class.java.fields
            val codes = ArrayList<Int?>(fields.size)
            for (field in fields) {
                var code: Int? = null
                try {
                    code = field.getInt(Any())
                } catch (e: Exception) {
                    Crashlytics.logException(e)
                    e.printStackTrace()
                }
                codes.add(code)
            }
            return codes.firstOrNull { it == Build.VERSION.SDK_INT } ?: -1
        }

    fun getOsMajorVersion(): Int {
        val version = Build.VERSION.RELEASE.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return try {
            // A release of "8.1.0" yields 8; a first part that is not a number is logged and gives
            // -1.
            version[0].toInt()
        } catch (e: Exception) {
            Crashlytics.logException(e)
            Crashlytics.log("Error: Can not get os version. OS Version: " + Build.VERSION.RELEASE)
            e.printStackTrace()
            -1
        }
    }
}
