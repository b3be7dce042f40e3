package com.evvorio.android.smooz_app.view_presenter.menupages.settings

import android.preference.Preference
import com.evvorio.android.smooz_app.prefs.AppPreferences

/**
 * A single stateless instance, so it can be shared by several preferences.
 */
object PreferenceToggleListener : Preference.OnPreferenceChangeListener {

    /**
     * Stores whether the app close dialog is displayed; a missing value counts as false.
     */
    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        // The cast accepts null, but a non-Boolean value still throws.
        val checked = (newValue as Boolean?) ?: false
        AppPreferences.isAppCloseDialog = checked
        return true
    }
}
