/*
 * Handles the confirm button of the delete-everything dialog: it asks the fragment's presenter to
 * wipe all data, then shows a confirmation snackbar.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings.about

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.UiUtil

class ClearAllCallback(private val fragment: PrivacyFragment) : SingleButtonCallback {
    
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        // The presenter is a lateinit field set in PrivacyFragment.onCreate, so this call relies
        // on that setup having run.
        fragment.presenter.clearEverything()
        UiUtil.showSnackbar(fragment.activity, R.string.message_clear_history)
    }
}
