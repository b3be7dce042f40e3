/*
 * A suspendable wrapper whose only step asks the owning fragment to switch accounts.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings

class ResumeCoroutine(private val fragment: SettingsActivity.BrowserSettingsPreferenceFragment) {
    suspend fun run() {
        fragment.switchAccount()
    }
}
