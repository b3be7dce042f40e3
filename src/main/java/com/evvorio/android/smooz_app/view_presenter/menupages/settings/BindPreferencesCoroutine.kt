/*
 * Wraps, as a suspend function, a single call that passes the owning fragment's realm to
 * MetaDataGenerator.setGeneralProperties.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings

import com.evvorio.android.smooz_app.migration.MetaDataGenerator

class BindPreferencesCoroutine(private val fragment: SettingsActivity.BrowserSettingsPreferenceFragment) {
    suspend fun run() {
        MetaDataGenerator.setGeneralProperties(fragment.realm)
    }
}
