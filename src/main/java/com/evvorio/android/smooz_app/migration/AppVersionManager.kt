/*
 * Reads the installed version name once and compares it with two separate stored values. The first
 * is the first version, saved by saveAppVersion and read by getStoredVersion. The second is the
 * last seen version name, written by updateStoredVersion and checked by isUpgraded. Version names
 * are parsed into major, minor and patch integers.
 */
package com.evvorio.android.smooz_app.migration

import com.evvorio.android.smooz_app.core.AppContextHolder
import com.evvorio.android.smooz_app.extensions.versionName
import com.evvorio.android.smooz_app.prefs.AppPreferences

object AppVersionManager {

    private val appVersionName = AppContextHolder.context.versionName()

    private val storedVersionName: String?
        get() = AppPreferences.getVersionName()

    fun getAppVersion(): Triple<Int, Int, Int> {
        return parseVersion(appVersionName)
    }

    fun getAppVersionName(): String {
        return appVersionName
    }

    fun getStoredVersion(): Triple<Int, Int, Int> {
        // A missing first version is treated as 0.0.0.
        val version = AppPreferences.getFirstVersion() ?: "0.0.0"
        return parseVersion(version)
    }

    fun saveAppVersion() {
        AppPreferences.setFirstVersion(appVersionName)
    }

    fun isUpgraded(): Boolean {
        val storedVersionName = storedVersionName ?: return false
        val (storedMajor, storedMinor, _) = parseVersion(storedVersionName)
        val (appMajor, appMinor, _) = parseVersion(appVersionName)
        // Only major and minor are compared. Stored 1.2.9 with app 1.3.0 gives true, while 1.2.0
        // to 1.2.5 gives false.
        return appMajor > storedMajor || appMinor > storedMinor
    }

    fun updateStoredVersion() {
        val storedVersionName = storedVersionName
        if (appVersionName != storedVersionName) {
            AppPreferences.setVersionName(appVersionName)
        }
    }

    private fun parseVersion(versionName: String): Triple<Int, Int, Int> {
        // Every part must be an integer and there must be exactly three, so "1.2" throws here.
        val fields = versionName.split(".").map { it.toInt() }
        if (fields.size != 3) throw Exception("Error to parse the version name")
        return Triple(fields[0], fields[1], fields[2])
    }
}
