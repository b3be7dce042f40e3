/*
 * Ignores every button press; the unpin dialog registers it as its catch-all onAny handler.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

internal object UnpinDialogNoOpCallback : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        // no-op
    }
}
