/*
 * Shows two privacy checkboxes, one for analytics and one for closing private tabs, and keeps them
 * in step with AppPreferences. bindPreferences reads both flags into fields and onto the
 * checkboxes. Each change event then logs an analytics event naming the pressed key, flips the
 * matching field and writes it back to AppPreferences.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings.about

import android.os.Bundle
import android.preference.CheckBoxPreference
import android.preference.Preference
import android.preference.PreferenceFragment
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent

class PrivacySettingsFragment: PreferenceFragment(), Preference.OnPreferenceChangeListener {

    private lateinit var cbAnalytics: CheckBoxPreference
    /**
     * These fields cache the flags. onPreferenceChange flips them instead of reading newValue, so
     * each field must match its checkbox, and bindPreferences sets both from the same value at
     * start.
     */
    private var analyticsEnabled = false

    private lateinit var cbPrivateTabs: CheckBoxPreference
    private var closePrivateTabs = false

    private fun bindPreferences() {
        cbAnalytics = findPreference("pref_analytics_enabled") as CheckBoxPreference
        cbAnalytics.onPreferenceChangeListener = this
        analyticsEnabled = AppPreferences.isAnalyticsEnabled
        cbAnalytics.isChecked = analyticsEnabled

        cbPrivateTabs = findPreference("pref_close_private_tabs") as CheckBoxPreference
        cbPrivateTabs.onPreferenceChangeListener = this
        closePrivateTabs = AppPreferences.isClosePrivateTabs
        cbPrivateTabs.isChecked = closePrivateTabs
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.preference_privacy)
        bindPreferences()
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        // The event is tracked for every change before the key is checked, including keys that
        // reach the else branch.
        AnalyticsEvent.SETTINGS_SCROLL.track(mapOf<String, String>("item_pressed" to preference.key))
        // Returning false for an unknown key tells the framework to reject the change and keep the
        // old value.
        return when (preference.key) {
            "pref_analytics_enabled" -> {
                // For example, with the box unchecked the field is false. A tap flips it to true,
                // stores true and checks the box.
                analyticsEnabled = !analyticsEnabled
                AppPreferences.isAnalyticsEnabled = analyticsEnabled
                cbAnalytics.isChecked = analyticsEnabled
                true
            }
            "pref_close_private_tabs" -> {
                closePrivateTabs = !closePrivateTabs
                AppPreferences.isClosePrivateTabs = closePrivateTabs
                cbPrivateTabs.isChecked = closePrivateTabs
                true
            }
            else -> false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
