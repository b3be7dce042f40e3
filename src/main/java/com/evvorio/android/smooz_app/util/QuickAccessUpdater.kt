/*
 * Runs on the main looper: it hands the parsed items to the presenter, adds default sites for the
 * upper-cased device country code, and then marks the list as parsed so it is not loaded again.
 */
package com.evvorio.android.smooz_app.util

import com.evvorio.android.smooz_app.prefs.AppPreferences

internal class QuickAccessUpdater(private val loader: QuickAccessLoader) : Runnable {
    override fun run() {
        loader.quickAccess.loadParsedList(loader.items)
        loader.quickAccess.addDefaultSites(LocaleUtils.getCountryCode(loader.activity).toUpperCase())
        AppPreferences.isQuickAccessListParsed = true
    }
}
