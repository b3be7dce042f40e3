/*
 * Handles the image-loading switch. The Boolean is stored on the owning fragment and in
 * AppPreferences, then reported to analytics and recorded as a Crashlytics key.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings

import android.preference.Preference
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.crashlytics.android.Crashlytics

class ImagesToggleListener(
    private val owner: SettingsActivity.BrowserSettingsPreferenceFragment
) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        // Throws before any state changes if newValue is null or not a Boolean.
        owner.imagesEnabled = newValue as Boolean
        AppPreferences.isImagesEnabled = owner.imagesEnabled
        if (owner.imagesEnabled) {
            try {
                AnalyticsEvent.IMAGES_ENABLED.track()
                Crashlytics.setBool("images_enabled", true)
            } catch (e: Exception) {
                e.printStackTrace()
                Crashlytics.logException(e)
            }

        } else {
            // Exceptions here are not caught, so they surface to the framework after the value has
            // been saved.
            AnalyticsEvent.IMAGES_ENABLED.track()
            Crashlytics.setBool("images_enabled", false)
        }
        return true
    }
}
