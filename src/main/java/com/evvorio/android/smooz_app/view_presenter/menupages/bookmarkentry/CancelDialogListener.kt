package com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry

/**
 * キャンセルするタイプのボタン
 */
object CancelDialogListener: c.a.a.l.j_2 {

    /**
     * Closes only the prompt; the edit dialog stays as it was.
     */
    override fun a(materialDialog: c.a.a.l, dialogAction: c.a.a.c_2) {
        materialDialog.dismiss()
    }
}
