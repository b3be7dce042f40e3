/*
 * Turns the user's pick in the saved-passwords range dialog into a presenter call, then confirms
 * with a snackbar. Matching is by label text rather than position, so the labels in
 * R.array.clear_options must equal the four delete_ strings.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings.about

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.MaterialDialog.ListCallback
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.UiUtil

class ClearPasswordsChoiceCallback(private val fragment: PrivacyFragment) : ListCallback {
    
    override fun onSelection(dialog: MaterialDialog?, view: View?, which: Int, text: CharSequence?) {
        // A null or unmatched label runs no branch, yet the snackbar below still appears.
        when (text) {
            fragment.getString(R.string.delete_past_hour) -> {
                // Past hour passes 0, past day 1 and past week 7, the same values the history
                // callbacks use.
                fragment.presenter.deleteSavedPasswords(0)
            }
            
            fragment.getString(R.string.delete_past_day) -> {
                fragment.presenter.deleteSavedPasswords(1)
            }
            
            fragment.getString(R.string.delete_past_week) -> {
                fragment.presenter.deleteSavedPasswords(7)
            }
            
            fragment.getString(R.string.delete_everything) -> {
                fragment.presenter.deleteAllSavedPasswords()
            }
        }
        UiUtil.showSnackbar(fragment.activity, R.string.message_clear_passwords)
    }
}
