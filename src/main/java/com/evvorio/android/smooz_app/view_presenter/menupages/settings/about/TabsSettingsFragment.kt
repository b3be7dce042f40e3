/*
 * Binds four tab and keyboard switches to their AppPreferences flags and refreshes the default
 * browser entry's summary. bindPreferences sets each switch's checked state from the stored flag
 * and makes this fragment its listener. onPreferenceChange writes the new state back for those
 * four keys and rejects any other key.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings.about

import android.os.Bundle
import android.preference.Preference
import android.preference.PreferenceFragment
import android.preference.SwitchPreference

import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.util.customclasses.DefaultBrowserPreference

class TabsSettingsFragment : PreferenceFragment(), Preference.OnPreferenceChangeListener {

    private fun bindPreferences() {
        (findPreference(getString(R.string.pref_key_default_browser)) as? DefaultBrowserPreference)?.refreshSummary()
        findPreference("pref_auto_show_keyboard").apply {
            // Inside apply, this cast smart-casts the receiver so isChecked can be set; a
            // preference of another type throws ClassCastException here.
            this as SwitchPreference
            onPreferenceChangeListener = this@TabsSettingsFragment
            isChecked = AppPreferences.isAutoShowKeyboard
        }
        findPreference("pref_swipe_to_move_tab").apply {
            this as SwitchPreference
            onPreferenceChangeListener = this@TabsSettingsFragment
            isChecked = AppPreferences.isSwipeToMoveTab
        }
        findPreference("pref_move_tab_when_long_click").apply {
            this as SwitchPreference
            onPreferenceChangeListener = this@TabsSettingsFragment
            isChecked = AppPreferences.isMoveTabWhenLongClick
        }
        findPreference("pref_vibrate_when_long_click").apply {
            this as SwitchPreference
            onPreferenceChangeListener = this@TabsSettingsFragment
            isChecked = AppPreferences.isVibrateWhenLongClick
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.preference_tabs)
        bindPreferences()
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        // For a key not listed, false rejects the change, so the preference keeps its old value.
        return when (preference.key) {
            "pref_auto_show_keyboard" -> {
                // Each switch passes its new state as a Boolean; returning true lets the switch
                // persist it.
                AppPreferences.isAutoShowKeyboard = newValue as Boolean
                true
            }
            "pref_swipe_to_move_tab" -> {
                AppPreferences.isSwipeToMoveTab = newValue as Boolean
                true
            }
            "pref_move_tab_when_long_click" -> {
                AppPreferences.isMoveTabWhenLongClick = newValue as Boolean
                true
            }
            "pref_vibrate_when_long_click" -> {
                AppPreferences.isVibrateWhenLongClick = newValue as Boolean
                true
            }
            else -> false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
