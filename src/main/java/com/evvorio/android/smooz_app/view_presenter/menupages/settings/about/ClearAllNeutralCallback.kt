/*
 * Empty handler that PrivacyFragment registers with onNegative on the delete-everything dialog, so
 * declining deletes nothing.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings.about

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback

object ClearAllNeutralCallback : SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {}
}
