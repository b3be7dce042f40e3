package com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry

/**
 * ダイアログを閉じるタイプのボタン
 */
object DismissDialogListener: c.a.a.l.j_2 {

    /**
     * Closes just the prompt; the dialog that opened it stays.
     */
    override fun a(materialDialog: c.a.a.l, dialogAction: c.a.a.c_2) {
        materialDialog.dismiss()
    }
}
