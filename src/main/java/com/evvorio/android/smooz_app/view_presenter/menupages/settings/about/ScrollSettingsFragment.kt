/*
 * Lets the user choose how the tab bar, address bar and bottom bar each hide on scroll.
 * bindPreferences shows each stored ScrollHideSetting's label as its list summary and registers
 * this fragment as the listener. onPreferenceChange then logs an analytics event for the changed
 * preference and refreshes its summary from the chosen value.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings.about

import android.os.Bundle
import android.preference.ListPreference
import android.preference.Preference
import android.preference.PreferenceFragment

import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent
import com.evvorio.android.smooz_app.migration.ScrollHideSetting
import com.evvorio.android.smooz_app.prefs.AppPreferences

class ScrollSettingsFragment : PreferenceFragment(), Preference.OnPreferenceChangeListener {

    private lateinit var prefHideTabBar: ListPreference
    private lateinit var prefHideAddressBar: ListPreference
    private lateinit var prefHideBottomBar: ListPreference

    private fun bindPreferences() {
        prefHideTabBar =
            findPreference("pref_scroll_hide_tab_bar") as ListPreference
        prefHideAddressBar =
            findPreference("pref_scroll_hide_address_bar") as ListPreference
        prefHideBottomBar =
            findPreference("pref_scroll_hide_bottom_bar") as ListPreference

        // label needs a Context, which is available because bindPreferences runs from onCreate.
        prefHideTabBar.summary = AppPreferences.scrollHideTabBar
            .label(context)
        prefHideAddressBar.summary = AppPreferences.scrollHideAddressBar
            .label(context)
        prefHideBottomBar.summary = AppPreferences.scrollHideBottomBar
            .label(context)

        prefHideTabBar.onPreferenceChangeListener = this
        prefHideAddressBar.onPreferenceChangeListener = this
        prefHideBottomBar.onPreferenceChangeListener = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.preference_scroll)
        bindPreferences()
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        // The raw new value goes to analytics under "setting"; a key not listed below logs nothing
        // but still updates the summary.
        val paramMap = mapOf("setting" to newValue)
        when (preference.key) {
            "pref_scroll_hide_address_bar" -> AnalyticsEvent.SETTINGS_SCROLL_ADDRESS_BAR.track(paramMap)
            "pref_scroll_hide_tab_bar" -> AnalyticsEvent.SETTINGS_SCROLL_TAB_BAR.track(paramMap)
            "pref_scroll_hide_bottom_bar" -> AnalyticsEvent.SETTINGS_SCROLL_TOOL_BAR.track(paramMap)
        }
        val scrollHideSetting =
            ScrollHideSetting.fromValueString(context, (newValue as? String))
        preference.summary = scrollHideSetting.label(context)
        // True lets the ListPreference store the new value.
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
