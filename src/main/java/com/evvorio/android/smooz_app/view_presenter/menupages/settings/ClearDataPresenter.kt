/*
 * Declares the clear-data operations that the privacy screen and its dialogs call: whole-store
 * clears that take no argument, and time-ranged deletes that take the chosen option, of which the
 * search history and password deletes accept a nullable value.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings

/**
 * What the delete-data screen (about/PrivacyFragment) and its dialog callbacks ask of
 * PrivacyPresenter. The Int arguments are the choice of R.array.clear_options: 0 = past hour,
 * otherwise the number of days.
 */
interface ClearDataPresenter {

    fun deleteAllSavedPasswords()

    fun deleteAllHistory()

    fun deleteSearchHistory(days: Int?)

    fun clearCache()

    fun clearCookies()

    fun deleteHistory(days: Int)

    fun clearFormData()

    fun clearWebStorage()

    fun clearEverything()

    fun deleteSavedPasswords(days: Int?)

    fun deleteAllSearchHistory()
}
