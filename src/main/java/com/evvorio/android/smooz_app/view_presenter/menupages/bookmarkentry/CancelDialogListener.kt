/*
 * Shared stateless button callback that only dismisses the dialog whose button was pressed,
 * leaving any other open dialog untouched.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

/**
 * キャンセルするタイプのボタン
 */
object CancelDialogListener: MaterialDialog.SingleButtonCallback {

    override fun onClick(materialDialog: MaterialDialog, dialogAction: DialogAction) {
        materialDialog.dismiss()
    }
}
