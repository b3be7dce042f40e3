/*
 * Keeps usage counters, timestamps and flags in the analytics SharedPreferences, which are opened
 * lazily through AnalyticsPreferencesProvider when a member is first touched. Each getter returns
 * a fixed default when its key is absent. Each setter commits synchronously through
 * editAnalyticsPrefs.
 */
package com.evvorio.android.smooz_app.prefs

import android.content.SharedPreferences
import androidx.core.content.edit

object AnalyticsPreferences {
    private val analyticsSharedPreferences: SharedPreferences by lazy(AnalyticsPreferencesProvider)
    
    private inline fun editAnalyticsPrefs(crossinline block: SharedPreferences.Editor.() -> Unit) {
        analyticsSharedPreferences.apply { edit(commit = true) { block() } }
    }

    var pageLoadedGranblueFantasy: Int
        get() = analyticsSharedPreferences.getInt("page_loaded_granblue_fantasy", 0)
        set(value) = editAnalyticsPrefs { putInt("page_loaded_granblue_fantasy", value) }
    
    /**
     * This flag is read-only here; markPageLoadedGame is its only writer in this object, and it
     * only ever sets it to true.
     */
    val isPageLoadedGame: Boolean
        get() = analyticsSharedPreferences.getBoolean("page_loaded_game", false)
    
    /**
     * Reads 0L until a value has been written.
     */
    var installedAt: Long
        get() = analyticsSharedPreferences.getLong("installed_at", 0L)
        set(value) {
            editAnalyticsPrefs { putLong("installed_at", value) }
        }
    /**
     * An update such as launchTimes += 1 is a separate read and commit, not one atomic step.
     */
    var launchTimes: Int
        get() = analyticsSharedPreferences.getInt("launch_times", 0)
        set(value) = editAnalyticsPrefs { putInt("launch_times", value) }
    
    /**
     * Once set, this object offers no way to reset the flag back to false.
     */
    fun markPageLoadedGame() = editAnalyticsPrefs { putBoolean("page_loaded_game", true) }
    
    var isWidgetEnabled: Boolean
        get() = analyticsSharedPreferences.getBoolean("is_widget_enabled", false)
        set(value) = editAnalyticsPrefs { putBoolean("is_widget_enabled", value) }
}
