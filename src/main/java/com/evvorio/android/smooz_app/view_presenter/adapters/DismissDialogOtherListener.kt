/*
 * Single stateless dialog callback that dismisses the dialog it receives, regardless of the button
 * action passed in.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

internal object DismissDialogOtherListener : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        dialog.dismiss()
    }
}
