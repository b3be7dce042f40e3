/*
 * Routes a click on a delete-data preference to the matching action in PrivacyFragment, keyed by
 * the preference's key string. Cookies, everything, history, search history and saved passwords
 * open a dialog first; web storage, cache and form data go straight to the presenter without
 * confirmation. PrivacyFragment installs one instance on each of its eight preferences.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings.about

import android.preference.Preference
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent

class ClearPreferenceClickListener(private val fragment: PrivacyFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        // Tracked before the switch, so clicks with unrecognized keys are logged too.
        AnalyticsEvent.SETTINGS_DELETE_DATA.track(mapOf("item_pressed" to preference.key))
        
        // Returning true marks the click as consumed; false for an unknown key leaves it to
        // default handling.
        when (preference.key) {
            "clear_search_history" -> {
                fragment.showClearSearchHistoryDialog()
                return true
            }
            
            "clear_history" -> {
                fragment.showClearHistoryDialog()
                return true
            }
            
            "clear_cookies" -> {
                fragment.showClearCookiesDialog()
                return true
            }
            
            "clear_webstorage" -> {
                fragment.presenter.clearWebStorage()
                return true
            }
            
            "clear_cache" -> {
                fragment.presenter.clearCache()
                return true
            }
            
            "clear_saved_passwords" -> {
                fragment.showClearPasswordsDialog()
                return true
            }
            
            "clear_everything" -> {
                fragment.showClearEverythingDialog()
                return true
            }
            
            "clear_form_data" -> {
                fragment.presenter.clearFormData()
                return true
            }
            
            else -> return false
        }
    }
}
