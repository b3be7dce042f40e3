/*
 * Dialog callback for the clear choice. It calls the owner's password saver with the
 * SaveLoginRunnable's URL and username, empty strings for the other two values and a true flag,
 * then dismisses the dialog.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

internal class ConfirmClearListener(private val runnable: SaveLoginRunnable) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        val passwordSaver = runnable.owner.quickActionException
        passwordSaver.savePassword(runnable.url, runnable.username, "", "", true)
        dialog.dismiss()
    }
}
