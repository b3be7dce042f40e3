package com.evvorio.android.smooz_app.view_presenter.adapters

/**
 * Ignores the event and leaves the dialog open.
 */
internal object NoOpDialogAltListener : c.a.a.l.j_2 {
    override fun a(dialog: c.a.a.l, which: c.a.a.c_2) {
    }
}
