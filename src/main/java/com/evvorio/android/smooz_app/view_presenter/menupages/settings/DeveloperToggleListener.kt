/*
 * Handles the two developer switches by preference key and writes each new Boolean to
 * AppPreferences. The test sign-in switch also updates the owning fragment first.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings

import android.preference.Preference
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.util.EmptyHelper

class DeveloperToggleListener(
    private val owner: SettingsActivity.BrowserSettingsPreferenceFragment
) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // The cast runs before the key is checked, so a null or non-Boolean value throws even for
        // a key that is not handled.
        val value = newValue as Boolean
        when (preference.key) {
            "enable_test_sign_in" -> {
                owner.updateTestSignIn(value)
                AppPreferences.setEnableTestSignIn(value)
                return true
            }
            "enable_leak_canary" -> {
                AppPreferences.setLeakCanaryEnabled(value)
                EmptyHelper.doNothing()
                return true
            }
        }
        // Any other key rejects the change, so the preference keeps its old value.
        return false
    }
}
