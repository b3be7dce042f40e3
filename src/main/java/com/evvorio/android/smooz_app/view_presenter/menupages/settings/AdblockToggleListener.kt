/*
 * Handles changes to the adblock switch. The new Boolean goes into the owning fragment's field and
 * then into AppPreferences. It is then reported to analytics and recorded as a Crashlytics custom
 * key.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings

import android.preference.Preference
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.crashlytics.android.Crashlytics

class AdblockToggleListener(
    private val owner: SettingsActivity.BrowserSettingsPreferenceFragment
) : Preference.OnPreferenceChangeListener {

    /**
     * Stores the new adblock toggle value in preferences and reports the change.
     */
    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        // Throws before any state is touched if newValue is null or not a Boolean.
        val value: Boolean = newValue as Boolean
        owner.adblockEnabled = value
        AppPreferences.isAdblockEnabled = owner.adblockEnabled
        if (owner.adblockEnabled) {
            try {
                AnalyticsEvent.ADBLOCK_ENABLED.track()
                Crashlytics.setBool("adblock_enabled", true)
            } catch (e: Exception) {
                e.printStackTrace()
                Crashlytics.logException(e)
            }
        } else {
            // This branch has no catch, so an exception from tracking reaches the caller after the
            // preference has already been saved.
            AnalyticsEvent.ADBLOCK_DISABLED.track()
            Crashlytics.setBool("adblock_enabled", false)
        }
        // Returning true lets the framework store the new value in the preference.
        return true
    }
}
