/*
 * Sorting by key before toString gives the same text for the same settings, whatever order the
 * store returns them in.
 */
package com.evvorio.android.smooz_app.integration.analytics

import com.evvorio.android.smooz_app.prefs.AnalyticsPreferencesProvider

/**
 * The analytics preferences as they stand now, as one text value for the "preference" user property.
 */
class PreferenceSnapshot(val value: String) {
    companion object {
        fun current() = PreferenceSnapshot(AnalyticsPreferencesProvider().all.toSortedMap().toString())
    }
}
