package com.evvorio.android.smooz_app.view_presenter.adapters

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Pins the tab without dismissing the dialog. Throws if the tab value is null.
 */
internal class CloseTabConfirmCallback(val holder: TabLongClickListener) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        holder.adapter.pinTabAt(holder.holder.adapterPosition)
    }
}
