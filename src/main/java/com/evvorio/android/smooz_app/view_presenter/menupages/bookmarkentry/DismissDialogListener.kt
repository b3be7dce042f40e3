/*
 * Stateless singleton callback that closes only the MaterialDialog it is attached to;
 * CloseClickListener uses it for the keep-editing button.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

/**
 * ダイアログを閉じるタイプのボタン
 */
object DismissDialogListener: MaterialDialog.SingleButtonCallback {

    override fun onClick(materialDialog: MaterialDialog, dialogAction: DialogAction) {
        materialDialog.dismiss()
    }
}
