package com.evvorio.android.smooz_app.view_presenter.adapters

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Unpins the tab through the presenter, then dismisses. Throws if the tab value is null.
 */
internal class UnpinConfirmCallback(val closeAction: TabCloseClickListener) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        closeAction.presenter.unpinTabAt(closeAction.owner.adapterPosition)
        dialog.dismiss()
    }
}
