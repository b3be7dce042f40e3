/*
 * Dialog callback that saves the SaveLoginRunnable's URL, username, tag and password through the
 * owner's saver with the flag false, then dismisses the dialog.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

internal class ConfirmSaveListener(private val runnable: SaveLoginRunnable) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        val passwordSaver = runnable.owner.quickActionException
        passwordSaver.savePassword(runnable.url, runnable.username, runnable.tag, runnable.password, false)
        dialog.dismiss()
    }
}
