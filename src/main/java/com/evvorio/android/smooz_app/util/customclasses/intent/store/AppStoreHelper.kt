/*
 * Builds a store details link from a package name, and checks whether a package is among the
 * applications the package manager reports as installed.
 */
package com.evvorio.android.smooz_app.util.customclasses.intent.store

import android.content.Context
import android.net.Uri

object AppStoreHelper {


    /**
     * A null name yields null instead of a link.
     */
    fun buildPlayStoreUri(name: String?): Uri? = name?.let { Uri.parse("https://play.google.com/store/apps/details?id=$name") }

    fun isAppInstalled(context: Context, targetPackage: String): Boolean {
        val packageManager = context.packageManager
        val installedPackages= packageManager.getInstalledApplications(0)

        for (packageInfo in installedPackages) {
            if (packageInfo.packageName == targetPackage) return true
        }
        return false
    }
}
