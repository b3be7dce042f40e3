/*
 * Ignores every button press; the pin dialog registers it as its catch-all onAny handler.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

internal object PinDialogNoOpCallback : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        // no-op
    }
}
