/*
 * Accepts changes only for the search-engine preference. Each change is forwarded to the owning
 * fragment before the new engine is saved in AppPreferences.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings

import android.preference.Preference
import com.evvorio.android.smooz_app.prefs.AppPreferences

class SearchEngineChangeListener(
    private val owner: SettingsActivity.BrowserSettingsPreferenceFragment
) : Preference.OnPreferenceChangeListener {


    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (preference.key) {
            "pref_search_engine" -> {
                // After this cast newValue is smart-cast to String for the next call, and a
                // non-String value throws.
                owner.onPreferenceChange(preference, newValue as String)
                AppPreferences.setSearchEngine(newValue)
                return true
            }
        }
        return false
    }
}
