/*
 * Reads the device locale's country and language, and maps a country code onto a region key from
 * TabResources, with ROW for countries not listed.
 */
package com.evvorio.android.smooz_app.util

import android.content.Context
import android.os.Build
import java.util.Locale

object LocaleUtils {
    fun getCountryCode(context: Context): String {
        val locale: Locale
        // From Android N the configuration holds a locale list, and its first entry is the primary
        // locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.resources.configuration.locales[0]
        } else {
            @Suppress("DEPRECATION")
            locale = context.resources.configuration.locale
        }
        return locale.country
    }

    fun getRegion(countryCode: String): String {
        val countryRegions = TabResources.countryRegions

        // Only the input is uppercased, so jp and JP hit the same key.
        return if (countryRegions.containsKey(countryCode.toUpperCase()))
            TabResources.countryRegions[countryCode.toUpperCase()].toString()
        else
            "ROW"  // rest of the world
    }

    fun getDisplayLanguage(): String = Locale.getDefault().displayLanguage
}
