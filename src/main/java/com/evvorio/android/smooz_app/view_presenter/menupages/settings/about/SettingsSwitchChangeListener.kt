/*
 * Reacts to the gestures switch: it stores the new state in AppPreferences, then shows or hides
 * the gesture options on GestureSettingsFragment according to the fragment's own isGesturesEnabled
 * check.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings.about

import android.preference.Preference
import com.evvorio.android.smooz_app.prefs.AppPreferences

class SettingsSwitchChangeListener(private val settingsFragment: GestureSettingsFragment) : Preference.OnPreferenceChangeListener {
    
    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        // newValue must be a non-null Boolean, or this cast throws.
        AppPreferences.isGesturesEnabled = newValue as Boolean
        // The stored flag is written before this check runs.
        if (settingsFragment.isGesturesEnabled()) {
            settingsFragment.showGestureOptions()
        } else {
            settingsFragment.hideGestureOptions()
        }
        
        // True lets the switch keep the new value.
        return true
    }
}
