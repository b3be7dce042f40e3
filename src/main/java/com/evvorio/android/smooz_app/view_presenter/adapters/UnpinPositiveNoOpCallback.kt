/*
 * Ignores the press; the unpin dialog registers it as the neutral-button handler, while
 * UnpinConfirmCallback2 handles agreement.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

internal object UnpinPositiveNoOpCallback : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        // no-op
    }
}
