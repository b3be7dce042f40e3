package com.evvorio.android.smooz_app.view_presenter.adapters

/**
 * Only dismisses the dialog.
 */
internal object DismissDialogListener : c.a.a.l.j_2 {
    override fun a(dialog: c.a.a.l, which: c.a.a.c_2) {
        dialog.dismiss()
    }
}
