/*
 * Dialog callback that passes the SaveLoginRunnable's URL, username, tag and password to the
 * owner's savePassword without the trailing flag argument, then dismisses the dialog.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

internal class ConfirmDeleteListener(private val runnable: SaveLoginRunnable) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        val passwordSaver = runnable.owner.quickActionException
        passwordSaver.savePassword(runnable.url, runnable.username, runnable.tag, runnable.password)
        dialog.dismiss()
    }
}
