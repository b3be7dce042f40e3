package com.evvorio.android.smooz_app.view_presenter.adapters

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

internal class UnpinConfirmCallback2(private val owner: TabLongClickListener) : MaterialDialog.SingleButtonCallback {

    override fun onClick(materialDialog: MaterialDialog, dialogAction: DialogAction) {
        // Throws when the tab has no tabId, and the adapter is then never told.
        val tabId = owner.tab.tabId!!
        // Confirming the unpin dialog hands the tab to the adapter's unpin handling.
        owner.adapter.unpinTabAt(owner.holder.adapterPosition)
    }
}
